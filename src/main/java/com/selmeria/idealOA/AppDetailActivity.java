/*
 * Shows one application-center entry: header fields, a two-page pager of details and comments,
 * screenshots, an install-or-open button and a paged comment list with a form for posting new
 * comments. initView reads the ApplicationEntity passed in the intent, builds both pager pages,
 * and then posts a detail request whose handler fills the header, description and screenshots and
 * starts the first comment-page request. Comment paging shares isRefresh, nextPageId, arr_appraise
 * and appDataClass between the request methods and appraiseHandler. Posting a comment through
 * sendHandler restarts the list from its first page. The pager pages must be inflated before any
 * response arrives, because the fields those responses write to are looked up inside the pages.
 */
package com.selmeria.idealOA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.selmeria.idealOA.base.ApkHelper;
import com.selmeria.idealOA.base.BaseHelper;
import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.TextHelper;
import com.selmeria.idealOA.base.baseActivity.BaseActivityWithTitle;
import com.selmeria.idealOA.base.entity.BaseParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.selmeria.idealOA.entity.AppDataClass;
import com.selmeria.idealOA.entity.AppParser;
import com.selmeria.idealOA.entity.AppRequest;
import com.selmeria.idealOA.entity.ApplicationEntity;
import com.selmeria.idealOA.entity.AppraiseEntity;
import com.selmeria.idealOA.entity.MainHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 描述：应用中心里的应用详情
 */


public class AppDetailActivity extends BaseActivityWithTitle implements OnClickListener
{
	private ImageView iv_appicon;
	private ImageView iv_xq_uparr;//详情上箭头
	private ImageView iv_pl_uparr;//评论上箭头
	private TextView tv_name;
	private RatingBar ratb_ratingbar;
	private TextView tv_ratingnum;
	private TextView tv_xq;
	private TextView tv_pl;
	private Button bu_install;
	private RatingBar rb_appRat;
	private TextView tv_appValuation;
	private LinearLayout lin_xqtag; //详情Tag按钮
	private LinearLayout lin_pltag;//评论Tag按钮
	private EditText et_appraise;
	private LayoutInflater mLi;//填充器 
	private Button bu_send;
	/**
	 * Set only by pageChanged, to TAG_DETAIL or TAG_COMMENTS; -1 means no page has been chosen
	 * yet.
	 */
	private int tag_state = -1;//0 详情 ；1评论
	/**
	 * The two tag values double as ViewPager indexes, because initXQView adds the detail page to
	 * views first and initPLView adds the comments page second.
	 */
	private final int TAG_DETAIL = 0;
	private final int TAG_COMMENTS = 1;
	private Activity act;
	private Context context;
	private LinearLayout lin_imagelist;
	private ViewPager vp_body; 
	private ArrayList<ImageView> imagelist;
	private ArrayList<String> urllist;
	private LinearLayout lin_comlist;//评论列表
	
	private LinearLayout lin_loadmore;
	private TextView mLoadMoreTextView;//加载更多
	private LinearLayout mLoadingView;// 底部loading小圆圈
	/**
	 * Footer states handled by updateLoadMoreViewState; LMVS_OVER hides the whole footer, and
	 * LMVS_NORMAL does not show it again.
	 */
	private final int LMVS_NORMAL = 0;//底部加载更多的正常状态
	private final int LMVS_LOADING = 1;//底部加载更多的加载状态
	private final int LMVS_OVER = 2;//底部加载更多的已到底部状态
	
	private TextView tv_dec; //资料详情使用部门
	private TextView tv_download; //资料详情下载量
	private TextView tv_appsize; //大小
	private TextView tv_time;//详情日期
	private TextView tv_version; //详情版本
	private TextView tv_decription;//应用简介


	
	/**
	 * Holds exactly the two prebuilt pages. The adapter hands out these same instances, so the
	 * TextView fields found inside them stay valid.
	 */
	private final ArrayList<View> views = new ArrayList<View>();// 页卡内容视图 用于Viewpager
	/**
	 * Shared by the detail, comment-list and send requests; each handler logs whatever request was
	 * built last.
	 */
	private String requestStr;// 请求数据
	

	/**
	 * Reused for every response. getStat, getNextPageId, getHasmore and the parsed lists always
	 * reflect the most recent parse.
	 */
	private AppDataClass appDataClass = new AppDataClass();
	private String Appid = "";
	/**
	 * Empty until the first comment page arrives; an empty value is also sent whenever isRefresh
	 * is true.
	 */
	private String nextPageId = "";//下一页的起始ID
	/**
	 * True replaces arr_appraise with the next page received, false appends that page to it.
	 */
	private boolean isRefresh;//刷新or加载更多
	
	private ArrayList<AppraiseEntity> arr_appraise = new ArrayList<AppraiseEntity>();//评价列表
    private ApplicationEntity entity;
   
    
    @Override
	public void onBaseCreate(Bundle savedInstanceState)
	{
		setContentViewId(R.layout.activity_app_detail);
		setTitle("应用中心");
		this.act = this;
		this.context = this;
	}

    @Override
	protected void initView()
	{
    	hideRightBtn();
    	// Must run before getAppDetailData, which reads Appid.
    	getBundler();
		this.iv_appicon = (ImageView) contentView.findViewById(R.id.activity_app_detail_appicon_iv);
		
		this.iv_xq_uparr = (ImageView) contentView.findViewById(R.id.activity_app_detail_xq_uparr_iv);
    	this.iv_pl_uparr = (ImageView) contentView.findViewById(R.id.activity_app_detail_pl_uparr_iv);
    	
    	this.tv_name = (TextView) contentView.findViewById(R.id.activity_app_detail_name_tv);
    	this.tv_ratingnum = (TextView) contentView.findViewById(R.id.activity_app_detail_ratingnum_tv);
    	
    	this.tv_xq = (TextView) contentView.findViewById(R.id.activity_app_detail_xq_tv);
    	this.tv_pl = (TextView) contentView.findViewById(R.id.activity_app_detail_pl_tv);
    	
    	this.bu_install = (Button) contentView.findViewById(R.id.activity_app_detail_install_bu);
    	this.bu_install.setOnClickListener(this);
    	
    	this.lin_xqtag = (LinearLayout) contentView.findViewById(R.id.activity_app_detail_xqtag_lin);
    	this.lin_pltag = (LinearLayout) contentView.findViewById(R.id.activity_app_detail_pltag_lin);
    	
    	this.ratb_ratingbar = (RatingBar) contentView.findViewById(R.id.activity_app_detail_ratingbar);
    	
    	this.vp_body = (ViewPager) contentView.findViewById(R.id.activity_app_detail_body_vp);
    	// Inflates the detail and comment pages; tv_dec, tv_decription, lin_comlist and the footer
    	// views only exist after this call, so it has to precede the request below.
    	initViewPager();
    	getAppDetailData();
	}
    
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Re-checks the package on every return to the foreground, so the button label follows an
    	// install or uninstall done outside this screen.
    	this.entity.setIsInstalled(checkBrowser(this.entity.getOpenUrl()));
    	this.bu_install.setText(entity.getIsInstalled() ? "打　开" : "安　装");
    }
    
    /**
     * Returns true only when packageName is non-empty and PackageManager knows an application with
     * that package; null or "" gives false without querying.
     */
    public boolean checkBrowser(String packageName)
    {
        boolean istrue = false;
        if (packageName != null && !"".equals(packageName))
        {
            try
            {
                context.getPackageManager().getApplicationInfo(packageName,
                        0);
                istrue = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
            	istrue = false;
            }
        }
        return istrue;
        
    }
    
    /**
     * Any failure, such as missing extras or a null entity (NullPointerException on getId), falls
     * back to an empty ApplicationEntity and leaves Appid as "".
     */
    private void getBundler()  
    {
		Bundle bundle = this.getIntent().getExtras();
		try
		{
			entity = (ApplicationEntity)bundle.getSerializable("entity");
			Appid = entity.getId();
		}
		catch(Exception e)
		{
			entity = new ApplicationEntity();
		}
		
	}
    
    /**
     * 描述：获取应用详情数据
     */
    private void getAppDetailData()
	{
		try
		{
			requestStr = AppRequest.getAppDetailRequest(act,Appid);
			showLoadingDialog("加载中，请稍候...");
			// The response arrives in appDetailHandler, which also dismisses the loading dialog
			// shown above.
			HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr, appDetailHandler);
		}
		catch (JSONException e)
		{
			BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage())?"":e.getMessage());
		}
		catch (UnsupportedEncodingException e)
		{
			BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage())?"":e.getMessage());
		}
	}
    /** 描述：应用中心请求信息的接口 */
    private AsyncHttpResponseHandler appDetailHandler = new AsyncHttpResponseHandler()
    {
        @Override
        public void onSuccess(String content)
        {
        	// The dialog is dismissed before parsing, so it closes even when bb reports no success
        	// and nothing else is shown.
        	cancelLoadingDialog();
        	BaseParser bb = BaseParser.getBaseParser(content);
			if (bb.isSuccess())
			{
				try
				{
					Log.d("请求",requestStr);
					Log.d("返回数据",TextHelper.decodeBase64String(content) + "");
					AppParser.getAppDetail(appDataClass,bb.getJsonBody());
					// The screenshot URLs from the detail response replace those carried in by the
					// intent; addImageList reads them from entity.
					entity.setImgList(appDataClass.getAppdetailEntity().getImgList());
		    		ShowDetail();
				}
				catch (UnsupportedEncodingException e)
				{
					BaseHelper.makeToast(context, "解析数据错误 ");
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
					BaseHelper.makeToast(context, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
				}
			}// bb.isSuccess() end
            
        }
        @Override
        public void onFailure(Throwable error, String content)
        {
        	cancelLoadingDialog();
        	Log.d("返回数据", "" + content);
        	BaseHelper.makeToast(context,!TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
        }
    };
	
    /**
     * Order: icon, header values, description, first comment page request, then screenshots; the
     * comment request is only sent after a successful detail parse.
     */
    private void ShowDetail()
	{		
    	HttpHelper.setBitMap(context,this.entity.getAppIcon(),this.iv_appicon); 
		addTopValue();
		AddXQValue();
		getAppraiseList();
		LoadImageList();
		
	}
    
    private void addTopValue()
	{
		this.tv_name.setText(appDataClass.getAppdetailEntity().getAppName());
		// The valuation string is parsed as a float, e.g. "4.5" gives four and a half stars and
		// the label "4.5分" below.
		this.ratb_ratingbar.setRating(Float.valueOf(appDataClass.getAppdetailEntity().getAppValuation()));
		this.tv_dec.setText("使用部门：" + appDataClass.getAppdetailEntity().getUsedepartment());
		this.tv_download.setText("下载：" + appDataClass.getAppdetailEntity().getDownloadCount());
		this.tv_appsize.setText("大小：" + appDataClass.getAppdetailEntity().getAppSize());
		String updataTime = "";
		// Keeps only the first 10 characters, e.g. a 19-character "yyyy-MM-dd HH:mm:ss" value is
		// shown as its date part; shorter strings are shown unchanged.
		if(appDataClass.getAppdetailEntity().getUpdataTime().length()>10)
			updataTime = appDataClass.getAppdetailEntity().getUpdataTime().substring(0, 10);
		else
			updataTime = appDataClass.getAppdetailEntity().getUpdataTime();
		this.tv_time.setText("日期：" + updataTime);
		this.tv_version.setText("版本：" + appDataClass.getAppdetailEntity().getAppVersion());
		this.tv_ratingnum.setText(appDataClass.getAppdetailEntity().getAppValuation() + "分");
		this.bu_install.setText(entity.getIsInstalled() ? "打　开" : "安　装");
		
		this.bu_install.setOnClickListener(this);
	}
    
    private void AddXQValue()
   	{
   		this.tv_decription.setText(appDataClass.getAppdetailEntity().getAppDecription());
   	}
    
    
    /**
	 * 描述：获取评价列表
	 */
	private void getAppraiseList()
	{
		// Resets to the first page: requestDataList then sends an empty page id, and the handler
		// replaces the list rather than appending.
		isRefresh = true;
		requestDataList();
	}
	
	private void requestDataList()
	{
		try
		{
			// For a refresh the page id is "", otherwise nextPageId from the previous response.
			requestStr = AppRequest.getAppAppraiseListRequest(act,Appid,isRefresh?"":nextPageId);
			HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr, appraiseHandler);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	
    
    /**
  	 * 描述：获取评价列表的接口
  	 */
    private AsyncHttpResponseHandler appraiseHandler = new AsyncHttpResponseHandler()
    {
        @Override
        public void onSuccess(String content)
        {
        	// Resets the footer from the loading spinner to the clickable text before the response
        	// is checked, so a failed parse still leaves the footer usable.
        	updateLoadMoreViewState(LMVS_NORMAL);
        	BaseParser bb = BaseParser.getBaseParser(content);
			if (bb.isSuccess())
			{
				try
				{
					Log.d("请求",requestStr);
					Log.d("返回数据",TextHelper.decodeBase64String(content) + "");
					AppParser.getAppraiseList(appDataClass,bb.getJsonBody());
					// A non-zero stat leaves arr_appraise and nextPageId untouched, but
					// loadComplete still redraws the existing rows below.
					if (appDataClass.getStat() == 0)
					{
						nextPageId = appDataClass.getNextPageId();
						if (!isRefresh)
						{
							for (int i = 0; i < appDataClass.getAppraiselist().size(); i++)
							{
								arr_appraise.add(appDataClass.getAppraiselist().get(i));
							}
						}
						else
						{
							arr_appraise.clear();
							for (int i = 0; i < appDataClass.getAppraiselist().size(); i++)
							{
								arr_appraise.add(appDataClass.getAppraiselist().get(i));
							}
						}
					}
					updateLoadMoreViewState(LMVS_NORMAL);
					loadComplete();
				}
				catch (UnsupportedEncodingException e)
				{
					BaseHelper.makeToast(context, "解析数据错误 ");
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}// bb.isSuccess() end
            
        }
        @Override
        public void onFailure(Throwable error, String content)
        {
        	Log.d("返回数据", "" + content);
        	BaseHelper.makeToast(context,!TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
        	// Redraws the rows already held and sets the footer from the last known hasmore value,
        	// which also clears the loading spinner.
        	loadComplete();
        }
    };
    
    private void loadComplete()
	{
    	// Rebuilds every row from arr_appraise instead of adding only the new page, so work grows
    	// with the total number of loaded comments.
    	this.lin_comlist.removeAllViews();
		for (int i = 0; i < arr_appraise.size(); i++)
		{
			View view = getAppraiseCellView(arr_appraise.get(i));
			this.lin_comlist.addView(view);
		}
		if (appDataClass.getHasmore())
		{
			updateLoadMoreViewState(LMVS_NORMAL);
		}
		else
		{
			// With no more pages the footer is hidden. sendHandler makes it visible again after a
			// successful post, because LMVS_NORMAL does not.
			updateLoadMoreViewState(LMVS_OVER);
		}
	}
	
	/**
	 * 描述：加载到评论列表中的样式
	 * @param appraiseEntity
	 */
	private View getAppraiseCellView(AppraiseEntity appraiseEntity)
	{
		// Inflates one comment row. If filling it fails, for example a non-numeric appraise value
		// making Float.valueOf throw, a toast appears and the partly filled row is still returned.
		View view = new View(context);
		view = View.inflate(context, R.layout.item_appraise_list, null);
		try
		{
			ViewHolder_AppraiseCell viewHolder = new ViewHolder_AppraiseCell();
			viewHolder.tv_username = (TextView) view.findViewById(R.id.item_appraise_list_userName_tv);
			viewHolder.ratb_ratingbar = (RatingBar) view.findViewById(R.id.item_appraise_list_ratingbar);
			viewHolder.tv_ratingnum = (TextView) view.findViewById(R.id.item_appraise_list_ratingnum_tv);
			viewHolder.tv_appraiseDate = (TextView) view.findViewById(R.id.item_appraise_list_time_tv);
			viewHolder.tv_appraiseDescription = (TextView) view.findViewById(R.id.item_appraise_list_appraisedes_tv);

			viewHolder.tv_username.setText(appraiseEntity.getUserName());
			viewHolder.ratb_ratingbar.setRating(Float.valueOf(appraiseEntity.getAppraiseValue()));
			viewHolder.tv_ratingnum.setText(appraiseEntity.getAppraiseValue()+"分");
			viewHolder.tv_appraiseDate.setText(appraiseEntity.getAppraiseDate());
			viewHolder.tv_appraiseDescription.setText(appraiseEntity.getAppraiseDescription());
		}
		catch (Exception e)
		{
			BaseHelper.makeToast(act, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
		}
		return view;
	}
	
    
    /*评论 卡片集合中的控件*/
    private class ViewHolder_AppraiseCell
	{
		public TextView tv_username;//评论者
		public RatingBar ratb_ratingbar;
		public TextView tv_ratingnum;
		public TextView tv_appraiseDate;
		public TextView tv_appraiseDescription;
	}
	/**
	 * 初始化详情和评论页卡
	 */
	private void initViewPager()
	{
		mLi = LayoutInflater.from(this);
		initXQView();
		initPLView();
		vp_body.setAdapter(mPagerAdapter);// 设置填充器
		vp_body.setOnPageChangeListener(new MyOnPageChangeListener());// 设置监听
		// The tag buttons and swiping both route through pageChanged, so the arrow and label
		// colours stay in step with the visible page.
		lin_xqtag.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pageChanged(TAG_DETAIL);
			}
		});
		
		lin_pltag.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pageChanged(TAG_COMMENTS);
			}
		});
		pageChanged(TAG_DETAIL);// 默认显示第一页
	}
	
	private void initXQView()
	{
		// The detail page; it becomes index 0 of views because it is added first.
		View detailview = mLi.inflate(R.layout.page_app_xq, null);
		this.tv_dec = (TextView) detailview.findViewById(R.id.activity_app_detail_deptement_tv);
		this.tv_download = (TextView) detailview.findViewById(R.id.activity_app_detail_download_tv);
		this.tv_appsize = (TextView) detailview.findViewById(R.id.activity_app_detail_appsize_tv);
		this.tv_time = (TextView) detailview.findViewById(R.id.activity_app_detail_time_tv);
		this.tv_version = (TextView) detailview.findViewById(R.id.activity_app_detail_version_tv);
		
		this.tv_decription = (TextView) detailview.findViewById(R.id.page_app_xq_decription_tv);
		this.lin_imagelist = (LinearLayout) detailview.findViewById(R.id.page_app_xq_imagelist_lin);
		views.add(detailview);
	}
	
	
	private void initPLView()
	{
		View commentsview = mLi.inflate(R.layout.page_app_pl, null);
		this.et_appraise = (EditText) commentsview.findViewById(R.id.page_app_pl_com_et);
		this.bu_send = (Button) commentsview.findViewById(R.id.page_app_pl_send_bu);
		this.lin_comlist = (LinearLayout) commentsview.findViewById(R.id.page_app_pl_comlist_rl);
		this.bu_send.setOnClickListener(this);
			
		//加载更多
		mLoadMoreTextView = (TextView) commentsview.findViewById(R.id.load_more_tv);
		mLoadingView = (LinearLayout) commentsview.findViewById(R.id.loading_layout);

		// Loaded comment rows are placed in lin_comlist on a transparent background.
		lin_comlist.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		this.rb_appRat = (RatingBar) commentsview.findViewById(R.id.page_app_pl_ratingbar);
		this.tv_appValuation = (TextView) commentsview.findViewById(R.id.page_app_pl_ratingnum_tv);
		this.rb_appRat.setOnRatingBarChangeListener(new OnRatingBarChangeListener()
		{
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser)
			{
				// Truncates to whole stars, e.g. a rating of 3.5 becomes 3 and the label shows
				// "3分", so a comment can only carry an integer score.
				rb_appRat.setRating((int)Math.floor(rb_appRat.getRating()));
				tv_appValuation.setText((int)Math.floor(rb_appRat.getRating())+ "分");
			}
		});
		
		lin_loadmore = (LinearLayout)commentsview.findViewById(R.id.load_more_view);
		lin_loadmore.setOnClickListener(this);
		updateLoadMoreViewState(LMVS_NORMAL);

		et_appraise.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				// Cuts the text to the first 160 characters and puts the cursor back, clamped to
				// the new length. Example: pasting up to 170 characters with the cursor at 170
				// leaves 160 characters with the cursor at 160. The setText call triggers this
				// watcher again, but 160 is not above the limit.
				final int MaxLength = 160;// 设置最大长度
				Editable editable = et_appraise.getText();
				int len = editable.length();
				if (len > MaxLength)
				{
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, MaxLength);
					et_appraise.setText(newStr);
					editable = et_appraise.getText();

					// 新字符串的长度
					int newLen = editable.length();
					if (selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}

					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

					BaseHelper.makeToast(context, "抱歉，请勿输入超过" + MaxLength
							+ "个字。");

				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}
			
			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		
		views.add(commentsview);
	}
	
	private void addImageList()
	{
		// One ImageView per URL is created with the loading_pic placeholder, and
		// HttpHelper.setBitMap fills it from the URL. The views are appended to lin_imagelist,
		// which this method does not clear.
		imagelist = new ArrayList<ImageView>();
		urllist = new ArrayList<String>();
		urllist = (ArrayList<String>) this.entity.getImgList();
		
		for(int i=0;i<urllist.size();i++)
		{
			ImageView img = new ImageView(context);
			img.setScaleType(ScaleType.FIT_CENTER);
			img.setImageResource(R.drawable.loading_pic);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			img.setPadding(30, 10, 30, 10);
			img.setLayoutParams(lp);//装载布局参数	
			imagelist.add(img);
			HttpHelper.setBitMap(context,urllist.get(i),img); 
			lin_imagelist.addView(img);
		}
	}
	
	private void LoadImageList()
	{
		addImageList();
	}

	/**
	 * Serves the two prebuilt pages from views by position instead of inflating new ones;
	 * instantiateItem attaches the stored view and returns it as its own key.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter()
	{
		// 管理数组长度
		@Override
		public int getCount()
		{
			return views.size();
		}
		
		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
		
		// 使从ViewGroup中移出当前View
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView(views.get(arg1));
		}
		
		// 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager) arg0).addView(views.get(arg1));
			return views.get(arg1);
		}
	};
	
	class MyOnPageChangeListener implements OnPageChangeListener
	{
		
		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}
		
		@Override
		public void onPageSelected(int pos)
		{
			pageChanged(pos);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Install button: an installed app is opened, otherwise a confirm dialog offers the APK
		// download. Installed state comes from entity, refreshed in onResume.
		if (v.getId() == R.id.activity_app_detail_install_bu)
		{
			try
			{
				if (entity.getIsInstalled())
				{
					// The fixed package string is opened through MainHelper.getOAIntent; a null
					// intent from it does nothing.
					if ("com.rl.rlOA".equals(entity.getOpenUrl()))
					{
						Intent in = MainHelper.getOAIntent("员工自助", context);
						if (in != null)
						{
							startActivity(in);
						}
					}
					else
					{
						PackageManager pManager = context.getPackageManager();
						Intent intent = new Intent();
						// Targets the explicit class <package>.MainActivity. If the target app has
						// no such class, startActivity throws and the catch below falls back to
						// the package's launch intent.
						ComponentName com = new ComponentName(entity.getOpenUrl(),entity.getOpenUrl() + ".MainActivity");
						try
						{
							intent.putExtra("idealSingleLogin_loginName", TextHelper.encodeBase64String(LoginHelper.getLoginName(context)));
							// The login name and session are always added, but the Base64 password
							// only when both packages' signatures match.
							if (pManager.checkSignatures(context.getPackageName(), entity.getOpenUrl()) == PackageManager.SIGNATURE_MATCH)
								intent.putExtra("idealSingleLogin_password",TextHelper.encodeBase64String(LoginHelper.getLoginPwd(context)));
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
						intent.putExtra("idealSingleLogin_session", LoginHelper.getSession(context));
						intent.putExtra("singleLoginFlag", "singleLoginFlag");
						intent.setComponent(com);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
				else
				{
					// 对话框
					AlertDialog.Builder bd = new AlertDialog.Builder(act);
					bd.setTitle("是否下载安装" + entity.getAppName() + "？");
					
					// 确定按钮
					bd.setPositiveButton("确定",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// Downloads the APK from entity's download URL and names the file
							// "<app name>.apk".
							ApkHelper.downLoadApkfile(context,entity.getDownloadUrl(), "正在下载应用",entity.getAppName()+".apk");
						}
					});
					
					// 取消按钮
					bd.setNegativeButton("取消", null);
					bd.show();
				}
			}
			catch(Exception e)
			{
				// Only the explicit-activity-not-found message leads to the launch-intent
				// fallback; every other exception ends in the failure toast.
				if(e.getMessage().contains("Unable to find explicit activity class"))
				{
					PackageManager pManager = context.getPackageManager();
					Intent intent = new Intent();
					// getLaunchIntentForPackage returns null when the package has no launcher
					// entry, which ends in the failure toast.
					intent = pManager.getLaunchIntentForPackage(entity.getOpenUrl());
					if (intent == null)
					{
						BaseHelper.makeToast(context, "打开应用失败!");
						return;
					}
					try
					{
						intent.putExtra("idealSingleLogin_loginName", TextHelper.encodeBase64String(LoginHelper.getLoginName(context)));
						if (pManager.checkSignatures(context.getPackageName(), entity.getOpenUrl()) == PackageManager.SIGNATURE_MATCH)
							intent.putExtra("idealSingleLogin_password",TextHelper.encodeBase64String(LoginHelper.getLoginPwd(context)));
					}
					catch (UnsupportedEncodingException e2)
					{
						e2.printStackTrace();
					}
					intent.putExtra("idealSingleLogin_session", LoginHelper.getSession(context));
					
					try
					{
						context.startActivity(intent);
					}
					catch(Exception e1)
					{
						BaseHelper.makeToast(context, "打开应用失败!");
					}
				}
				else
				{
					BaseHelper.makeToast(context, "打开应用失败!");
				}
			}

		}
		else if (v.getId() == R.id.page_app_pl_send_bu)
		{
			// A comment needs non-blank text and a rating above zero; because the listener
			// truncates ratings, at least one whole star.
			if(et_appraise.getText().toString().trim().length()<=0)
			{
				BaseHelper.makeToast(context, "请填写评论内容");
			}
			else if(rb_appRat.getRating()==0.0)
			{
				BaseHelper.makeToast(context, "请给出评分");
			}
			else
			{
				sendAppraise();
			}
		}
		else if (v.getId() == R.id.load_more_view)
		{
			// Next page: append mode, spinner shown, request sent with the stored nextPageId.
			isRefresh = false;
			updateLoadMoreViewState(LMVS_LOADING);
			requestDataList();
		}
	}
	
	/**
	 * 描述：发表评论
	 */
	
	private void sendAppraise()
	{
		try
		{
			// The rating is sent as a float string, e.g. 4 stars gives "4.0"; the comment text is
			// sent untrimmed.
			requestStr = AppRequest.sendAppAppraiseRequest(act,Appid,LoginHelper.getLoginName(context),String.valueOf(rb_appRat.getRating()),et_appraise.getText().toString());
			Log.d("请求",requestStr);
			showLoadingDialog("加载中，请稍候...");
			HttpHelper.postString(context, "http://203.0.113.10:8900/shtel_emap-s/mobilemanager/app/web/process/process!dispatch.action", requestStr, sendHandler);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	
    
    /**
  	 * 描述：发表评论的的接口
  	 */
    private AsyncHttpResponseHandler sendHandler = new AsyncHttpResponseHandler()
    {
        @Override
        public void onSuccess(String content)
        {
        	cancelLoadingDialog();
        	BaseParser bb = BaseParser.getBaseParser(content);
			if (bb.isSuccess())
			{
				try
				{
					Log.d("请求",requestStr);
					Log.d("返回数据",TextHelper.decodeBase64String(content) + "");
					AppParser.getCommitAppraise(appDataClass,bb.getJsonBody());
					if (appDataClass.getStat() == 0)
					{
						// After a successful post the form is cleared and the list reloaded from
						// the first page. hasmore is forced true and the footer is made visible
						// again, because an earlier LMVS_OVER hid it.
						rb_appRat.setRating(0);
						et_appraise.setText("");
						appDataClass.setHasmore(true);
						lin_loadmore.setVisibility(View.VISIBLE);
						getAppraiseList();
					}
					else
					{
						BaseHelper.makeToast(context, "发送失败");
					}
				}
				catch (UnsupportedEncodingException e)
				{
					BaseHelper.makeToast(context, "解析数据错误 ");
					e.printStackTrace();
				}
				catch (JSONException e)
				{
					BaseHelper.makeToast(context,TextUtils.isEmpty(e.getMessage())?e.toString():e.getMessage());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}// bb.isSuccess() end
        }
        @Override
        public void onFailure(Throwable error, String content)
        {
        	Log.d("返回数据", "" + content);
        	cancelLoadingDialog();
        	BaseHelper.makeToast(context,!TextUtils.isEmpty(error.getMessage())?error.getMessage():content);
        }
    };
	
    /**
     * 描述：页面改变
     * @param Tag
     */
	private void pageChanged(int Tag)
	{
		// Values other than TAG_DETAIL and TAG_COMMENTS change nothing. Calling this from
		// onPageSelected for the page already shown only re-applies the same state.
		switch (Tag)
		{
		case TAG_DETAIL:
			tag_state = TAG_DETAIL;
			this.iv_xq_uparr.setVisibility(View.VISIBLE);
	    	this.iv_pl_uparr.setVisibility(View.INVISIBLE);
			vp_body.setCurrentItem(0);
			tv_xq.setTextColor(this.getResources().getColor(R.color.blue));
			tv_pl.setTextColor(this.getResources().getColor(R.color.black));
			break;
		case TAG_COMMENTS:
			tag_state = TAG_COMMENTS;
			this.iv_xq_uparr.setVisibility(View.INVISIBLE);
	    	this.iv_pl_uparr.setVisibility(View.VISIBLE);
			vp_body.setCurrentItem(1);
			tv_xq.setTextColor(this.getResources().getColor(R.color.black));
			tv_pl.setTextColor(this.getResources().getColor(R.color.blue));
			break;
		}
	}
	
	/**
	 * 描述：修改底部加载更多样式
	 * @param loadMoreViewState
	 */
	private void updateLoadMoreViewState(int loadMoreViewState)
	{
		switch (loadMoreViewState)
		{
		case LMVS_NORMAL:// 底部正常
			mLoadingView.setVisibility(View.INVISIBLE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText("点击加载更多");
			break;
		
		case LMVS_LOADING:// 底部加载中
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		
		case LMVS_OVER:// 已沉底
			// Hides the whole footer container, so the text set below is never seen while
			// lin_loadmore stays invisible.
			lin_loadmore.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.INVISIBLE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText("已没有更多数据！");
			mLoadMoreTextView.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
