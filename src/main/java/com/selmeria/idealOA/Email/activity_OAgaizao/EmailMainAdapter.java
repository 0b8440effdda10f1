package com.selmeria.idealOA.Email.activity_OAgaizao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeria.idealOA.Email.activity.R;
import com.selmeria.idealOA.Email.entity_OAgaizao.EmailMainItem;

import java.util.List;

/**
 * EmailMainAdapter
 * <p/>
 * 邮件主界面数据源适配器
 */
public class EmailMainAdapter extends BaseAdapter {
    /**
     * 邮件Item数据
     */
    private List<EmailMainItem> itemList;
    /**
     * 全局上下文变量
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param dataList  邮件Item列表
     * @param context
     */
    public EmailMainAdapter(List<EmailMainItem> dataList, Context context) {
        super();
        this.itemList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 根据数据源itemList的内容 动态改变view的外观
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imgv = null;
        TextView tv01 = null;
        TextView tv02 = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_email_main, null);
            try {
                imgv = (ImageView) convertView.findViewById(R.id.item_email_main_img);
                tv01 = (TextView) convertView.findViewById(R.id.item_email_main_name_tv);
                tv02 = (TextView) convertView.findViewById(R.id.item_email_main_num_tv);
                // 设置图片
                imgv.setBackgroundResource(itemList.get(position).getIconId());

                //设置编号
                tv02.setText(" " + itemList.get(position).getNum() + " ");
                Log.d("MailNum" + itemList.get(position).getName(), itemList.get(position).getNum() + "");
                if (itemList.get(position).getNum() == 0) {
                    tv02.setVisibility(View.INVISIBLE);
                }
                //设置标题
                tv01.setText(itemList.get(position).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

}
