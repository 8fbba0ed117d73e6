/*
 * Collects free-text feedback and posts it, with the current user's id, to the question endpoint
 * through DataApi. onCreate inflates the layout, then findViewId wires the top bar, the text field
 * and the submit button. A click copies the text into et_contentstr, which Http_getquestion then
 * sends, showing the loading indicator until one of the callbacks hides it.
 */
package com.zp.pet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.Constant;
import com.zp.pet.common.DataApi;
import com.zp.pet.common.SzApplication;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;

public class FeedBackActivity  extends BaseActivity implements OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		findViewId();
		init();
	}
	
	private EditText et_content = null;
	private void findViewId()
	{
		setTopBack();
		setTopTitle("意见反馈");
		
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
	}
	
	private void init()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_sumbit:
			hideInputIME(v);
			// Kept in a field because Http_getquestion reads it from there rather than taking a
			// parameter.
			et_contentstr = et_content.getText().toString();
			// Only an empty string is rejected; the text is not trimmed, so whitespace-only input
			// is still sent.
			if(et_contentstr.isEmpty())
			{
				LogUtil.ToastShow(ctx, "输点文字吧!");
			}else
			{
				Http_getquestion();
			}
			
			break;
		default:
			break;
		}
	}

	private String et_contentstr = null;
	private void Http_getquestion()
	{
		showCatLoading();
		RequestParams paramMap = new RequestParams();
		paramMap.put("user_id", SzApplication.getInstance().getUserBean().getUserId());
		paramMap.put("content", et_contentstr);
		DataApi.getInstance().getDataIsString(Constant.URL_getquestion, paramMap,
				new GetDataInterface<String>()
				{
					// Only hides the loading indicator, so the user sees no message in this case.
					@Override
					public void returnErrorData()
					{
						hideCatLoading();
					}
					@Override
					public void returnErrorData(String code, String errorString)
					{
						hideCatLoading();
						LogUtil.ToastShow(ctx, errorString);
					}
					@Override
					public void returnData(String code, String data)
					{
						hideCatLoading();
						LogUtil.ToastShow(ctx, data);
						// The server's string is toasted first and the activity is finished 500 ms
						// later; this Handler is bound to the thread that created it.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								MyUtil.finishActivity(ctx);
							}
						},500);
					}
				});
	}
	
	
}
