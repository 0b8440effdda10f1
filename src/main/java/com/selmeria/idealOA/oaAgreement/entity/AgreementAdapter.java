/*
 * Supplies list rows for AttachmentListItem records, each row showing an item's title, node name,
 * author and creation date. A row is inflated from item_agreement_list only when the list offers
 * no view to recycle. Its four TextViews are then cached in a ViewHolder stored as the view's tag,
 * so reused rows skip findViewById. Row positions map straight onto indexes of the list given to
 * the constructor.
 */
package com.selmeria.idealOA.oaAgreement.entity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmeria.idealOA.oaAgreement.R;

import java.util.List;

//继承BaseAdapter
public class AgreementAdapter extends BaseAdapter {

	private int index;
    private Context context;
    private List<AttachmentListItem> itemList;

    /**
     * The list is kept by reference, not copied, so edits the caller makes to it appear once the
     * list refreshes. It must not be null, since getCount and getView call it directly.
     */
    public AgreementAdapter(Context context,List<AttachmentListItem> itemList){
        this.context=context;
        this.itemList=itemList;
    }

    @Override
    public int getCount() {
        return itemList.size()<0?0:itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	index=position;
        ViewHolder viewHolder;
        if(convertView==null){
        	viewHolder =new ViewHolder();
        	convertView= LayoutInflater.from(context).inflate(R.layout.item_agreement_list,null);
        	
        	viewHolder.txt_agreement_title=(TextView)convertView.findViewById(R.id.txt_agreement_title);
        	viewHolder.txt_agreement_category=(TextView)convertView.findViewById(R.id.txt_agreement_category);
        	viewHolder.txt_agreement_author=(TextView)convertView.findViewById(R.id.txt_agreement_author);
        	viewHolder.txt_agreement_date=(TextView)convertView.findViewById(R.id.txt_agreement_date);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ViewHolder)convertView.getTag();
        }
        

       
        viewHolder.txt_agreement_title.setText(  itemList.get(position).getTitle() );
        viewHolder.txt_agreement_category.setText( itemList.get(position).getNodename() );
        viewHolder.txt_agreement_author.setText( itemList.get(position).getAuthor() );
       
        Log.e("itemList.get(position).getCreateDate()", itemList.get(position).getCreateDate() );
        viewHolder.txt_agreement_date.setText( itemList.get(position).getCreateDate() );
                 
        return convertView;
    }
    
    
    /**
     * Holds the four TextViews of one row so that binding needs no view lookups.
     */
    private class ViewHolder{
  		public TextView txt_agreement_title;
  		public TextView txt_agreement_category;
  		public TextView txt_agreement_author;
  		public TextView txt_agreement_date;
  	}
    

}
