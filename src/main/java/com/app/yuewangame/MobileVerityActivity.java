/*
 * Runs phone registration: the user enters a phone number, an SMS code and a password, asks the
 * presenter to send the code, and submits all three once the agreement box is ticked. One text
 * watcher keeps the next button and the phone-clear icon in step with the three fields. A
 * 60-second countdown locks the get-code button, started when the RegisterView callback
 * onGetCodeClick is invoked. On onRegisterSuccess the activity logs into the RTM chat manager,
 * stores the phone and resets two flags through AppInitializer, then opens tag selection or
 * profile completion and finishes.
 */
package com.app.yuewangame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.LoginRegistP;
import com.app.util.AppInitializer;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.RegisterView;
import com.app.yuewangame.presenter.RegisterPresenter;
import com.io.agoralib.RtmChatManager;
import com.sohu.nuannuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号验证
 */
public class MobileVerityActivity extends YWBaseActivity implements RegisterView, View.OnClickListener
{

	EditText               phoneEdit;
	EditText               codeEdit;
	Button                 getCodeButton;
	EditText               passwordEdit;
	Button                 nextButton;
	/**
	 * Created in onCreateContent after the views are bound; it sends the code, registers, and
	 * supplies the navigator that opens the agreement pages.
	 */
	RegisterPresenter      presenter;
	TextView               loginText;
	ImageButton            clearPasswordButton;
	ImageView              finishButton;
	TextView			   privacyText;
	TextView               treatyText;
	/**
	 * Holds the running resend countdown so a new countdown or onDestroy can cancel it; stays null
	 * until startCountDown first runs.
	 */
	CountDownTimer         countDownTimer;
	CheckBox               treatyCheckBox;
	private ImageView	   clearPhoneView;


	/**
	 * The unchecked cast lets each assignment in initViews take its own view type; a view of the
	 * wrong type fails with ClassCastException at that assignment rather than inside this method.
	 */
	private <T extends View> T findView(int id)
	{
		return (T)this.findViewById(id);
	}

	/**
	 * Must run before addViewAction, which attaches listeners to every field bound here.
	 */
	private void initViews()
	{
		phoneEdit = findView(R.id.edt_register_phone);
		codeEdit = findView(R.id.edt_register_code);  
		getCodeButton = findView(R.id.btn_register_getcode);
		passwordEdit = findView(R.id.edt_register_password);  
		nextButton = findView(R.id.btn_register_next); 
		privacyText = findView(R.id.tv_register_yinsi);
		loginText = findView(R.id.txt_login);  
		clearPasswordButton = findView(R.id.img_register_clear);
		finishButton = findView(R.id.img_details_finish);
		treatyText = findView(R.id.tv_register_treaty);
		treatyCheckBox = findView(R.id.cbx_treaty);
		clearPhoneView = findView(R.id.iv_phone_clear);
	}

	@Override
	protected void addViewAction()
	{
		super.addViewAction();
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		loginText.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		// Next starts disabled; only VerityTextWatcher turns it on, once phone, code and password
		// are all non-empty.
		nextButton.setClickable(false);
		privacyText.setOnClickListener(this);
		treatyText.setOnClickListener(this);
		clearPhoneView.setOnClickListener(this);

		// One watcher can serve all three fields because afterTextChanged rechecks every field,
		// not just the one that changed.
		VerityTextWatcher textWatcher = new VerityTextWatcher();
		phoneEdit.addTextChangedListener(textWatcher);
		codeEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
	}

	@Override
	public void onGetCodeClick()
	{
	// The countdown starts in this callback rather than on the button press, so the button stays
	// usable until the view is told the code request went out.
	Map<String,String> map = new HashMap<>();
	map.put("src","获取验证码");
	MobclickAgent.onEvent(this,"10001",map);
		 startCountDown();
	}

	/**
	 * 启动倒计时
	 */
	public void startCountDown()
	{
		// 60 s total with 1 s ticks. Each call cancels the earlier timer before replacing the
		// field, and onDestroy cancels the last one.
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = new CountDownTimer(60*1000L, 1000L)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Integer division truncates: with 5,400 ms left the button reads 重发(5)秒.
				// Clickability and grey styling are reapplied on every tick.
				getCodeButton.setText("重发(" + millisUntilFinished / 1000 + ")秒");
				getCodeButton.setClickable(false);
				getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_verity_code_bg));
				getCodeButton.setTextColor(Color.parseColor("#FF666666"));
			}

			@Override
			public void onFinish()
			{
				// Restores the original label, clickability and pink styling so another code can
				// be requested.
				getCodeButton.setText("获取验证码");
				getCodeButton.setClickable(true);
				getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_third_login));
				getCodeButton.setTextColor(Color.parseColor("#F45189"));
			}
		}.start();
	}

	@Override
	public void onClick(View v)
	{
		// All three inputs are read for every click, though only the get-code and next cases use
		// them.
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String code = codeEdit.getText().toString();
		switch (v.getId())
		{
		case R.id.btn_register_getcode:
			// Only emptiness is checked here; no format check on the number is made in this class.
			if(phoneEdit.getText().toString().length() > 0)
			{
				presenter.sendVerifyCode(phone);
				Map<String,String> map = new HashMap<>();
				map.put("src","获取验证码");
				MobclickAgent.onEvent(this,"10001",map);
			}
			else
			{
				showToast("请输入手机号！");
			}
			break;
		case R.id.btn_register_next:
			// The watcher enables next without looking at the checkbox, so this check is the point
			// where the agreement is enforced.
			if (treatyCheckBox.isChecked())
			{
				presenter.register(phone,password,code);
			} else 
			{
				showToast("请勾选用户协议和隐私政策");
			}
			break;
		case R.id.img_register_clear:
			// Clearing fires the shared watcher, which disables next again.
			passwordEdit.setText("");
			break;
		case R.id.txt_login:
			// Finishing after goTo takes this screen off the back stack, so back from the login
			// screen does not return here.
			goTo(LoginRegistActivity.class);
			finish();
			break;
		case R.id.img_details_finish:
			finish();
			break;
		case R.id.tv_register_yinsi:
			presenter.getAppController().getNavigator().openWebPage("/m/product_channels/privacy_agreement",true);
			break;
		case R.id.tv_register_treaty:
			presenter.getAppController().getNavigator().openWebPage("/m/product_channels/user_agreement",true);
			break;
		case R.id.iv_phone_clear:
			// Clearing fires the watcher, which hides this clear icon and disables next.
			phoneEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState)
	{
		// setContentView comes before super.onCreateContent, so whatever the base class does there
		// already sees this layout.
		setTransparentStatusbar();
		this.setContentView(R.layout.activity_mobile_verity);
		super.onCreateContent(savedInstanceState);

		MobclickAgent.onEvent(this,"register");//友盟统计注册量

		initViews();
		presenter = new RegisterPresenter(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops further ticks from updating the button of a destroyed activity.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Activity.onTouchEvent only receives touches no view consumed, so tapping blank space
		// hides the keyboard of the focused view; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (MobileVerityActivity.this.getCurrentFocus() != null
					&& MobileVerityActivity.this.getCurrentFocus()
					.getWindowToken() != null)
			{
				m.hideSoftInputFromWindow(MobileVerityActivity.this
						.getCurrentFocus().getWindowToken(), 2);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRegisterSuccess(LoginRegistP loginResult)
	{
		// The chat manager is initialised with the app id from the response before logging in with
		// the returned RTM token; the numeric user id is turned into a string for the login.
		RtmChatManager.getInstance().init(this,loginResult.getApp_id());
		LogUtil.debug("XX","registerSuccess:token=="+loginResult.getAgora_rtm_token());
		RtmChatManager.getInstance().login(loginResult.getAgora_rtm_token(),"" + loginResult.getId());
		AppInitializer.getInstance().putBoolean("perfect_customer",false);
		AppInitializer.getInstance().putInt("third_auth_record",0);
		//保存手机号
		AppInitializer.getInstance().putString("phone",phoneEdit.getText().toString().trim());


		// The response decides the next step: tag selection when tags must be updated, otherwise
		// profile completion.
		if (loginResult.isNeed_update_tag())
		{
			goTo(SelectTagActivity.class);
		} else 
		{
			goTo(PerfectCustomerActivity.class);
		}

		// RESULT_OK tells an activity that started this one for a result that registration
		// finished.
		setResult(RESULT_OK);
		MobclickAgent.onEvent(this,"10002",new HashMap<String,String>());//友盟统计注册成功

		finish();
	}


	class VerityTextWatcher implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Example: phone and code filled but password empty gives the grey shape and an
			// unclickable button; typing one password character switches to the active selector.
			if (phoneEdit.length() > 0 && codeEdit.length() > 0 && passwordEdit.length() > 0)
			{
				nextButton.setBackground(getResources().getDrawable(R.drawable.selector_perfect_btn));
				nextButton.setClickable(true);
			}else 
			{
				nextButton.setBackground(getResources().getDrawable(R.drawable.shape_loginregister_btn));
				nextButton.setClickable(false);
			}
			if(phoneEdit.length() > 0)
			{
				clearPhoneView.setVisibility(View.VISIBLE);
			}else
			{
				clearPhoneView.setVisibility(View.GONE);
			}
		}
	}

}
