/*
 * Runs the splash screen and decides where the app goes next. On creation it opens the default
 * MMKV store, prepares runtime data and asks the presenter to load common data. The first-start
 * flag in that store gates a privacy dialog; agreeing clears the flag and moves on to a one-time
 * phone-permission dialog. navigateToNext sends a user with a qualifying session id to the home
 * screen, through a deep link when the launch intent has a data URI, and anyone else to the
 * third-party login screen.
 */
package com.app.yuewangame;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CoreLaunchActivity;
import com.app.controller.AppControllerFacade;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.PermissionDialog;
import com.app.form.UserForm;
import com.app.hx.R;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.SplashView;
import com.app.yuewangame.mode.AppConstants;
import com.app.yuewangame.presenter.StartupPresenter;
import com.tencent.mmkv.MMKV;

import framework.core.presenter.BasePresenter;

/**
 * splash页面
 * 
 */
public class SplashActivity extends CoreLaunchActivity implements
		SplashView {

	/**
	 * Created lazily by getPresenter.
	 */
	private StartupPresenter presenter;

	private MMKV preferences;
	private boolean isStarted = false;
	private final long requestId = 1444l;
	private EditText inputField;
	private long startTime = System.currentTimeMillis();

	@Override
	protected void error(String errorMessage) {
		super.error(errorMessage);
		showToast(errorMessage);
	}

	@Override
	protected BasePresenter getPresenter() {
		// Lazy creation means every caller shares this one presenter instance.
		if (presenter == null) {
			presenter = new StartupPresenter(this, this);
		}
		return presenter;
	}

	@Override
	protected void initThirdSdk() {
		super.initThirdSdk();
		// Only on API 23 and later is the runtime permission checked; on older versions nothing is
		// called here.
		if (Build.VERSION.SDK_INT >= 23) {
			int permission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (permission == PackageManager.PERMISSION_GRANTED) {
				onPermissionsReady();
			}
		}

	}

	public boolean handleDeepLink() {
		Intent intent = getIntent();
		if (intent != null) {
			Uri data = intent.getData();
			// Any data URI counts as a deep link, so every such launch goes to HomeActivity,
			// whatever the host.
			if (data != null) {
				String host = data.getHost();
				String dataString = intent.getDataString();
				String userId = data
						.getQueryParameter("room_id");

				UserForm form = new UserForm();

				// A missing, empty or non-numeric room_id leaves form.room_id at the default
				// UserForm gives it.
				if (!TextUtils.isEmpty(userId)) {
					try {
						form.room_id = Integer.parseInt(userId);
					} catch (NumberFormatException e) {
						// not a room id: home opens without a room
					}
				}
				goTo(HomeActivity.class, form);
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	public void netCallback() {
		RuntimeData.getInstance().isNetUsable = true;
		super.netCallback();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If defaultMMKV throws IllegalStateException because MMKV is not yet initialized, MMKV is
		// initialized with the application context and the call is repeated.
		try {
			preferences = com.tencent.mmkv.MMKV.defaultMMKV();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			com.tencent.mmkv.MMKV.initialize(getApplicationContext());
			preferences = com.tencent.mmkv.MMKV.defaultMMKV();
		}
		RuntimeData.getInstance().initLazy();

		// The field is dereferenced directly, so getPresenter must already have run by this point
		// or this line throws NullPointerException.
		presenter.loadCommons();

	}

	@Override
	protected void onDestroy() {
		AppControllerFacade.getFormController().updateAppStatus("1",
				null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void navigateToNext() {
		// The session id must be non-empty and contain 's' after its first character. For example,
		// "12s3" has it at index 2 and goes home, while "s123" has it at index 0 and goes to
		// ThirdAuthActivity.
		if (!TextUtils.isEmpty(RuntimeData.getInstance().getSid())
				&& RuntimeData.getInstance().getSid().indexOf('s') > 0) {
			// The deep link takes priority; plain HomeActivity is used only when the intent
			// carries no data URI.
			if (!handleDeepLink()) {
				goTo(HomeActivity.class);
				finish();
			}
		} else {
			goTo(ThirdAuthActivity.class);
			finish();
		}
	}

	@Override
	public void restrtAppConfig() {
		super.restrtAppConfig();
		// Clearing isInit before initLazy makes the lazy initialization run again instead of being
		// skipped.
		RuntimeData.getInstance().isInit = false;
		RuntimeData.getInstance().initLazy();
	}

	@Override
	protected void startFinish(boolean is_delay) {
		super.startFinish(is_delay);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int has_permisiion = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (has_permisiion == PackageManager.PERMISSION_GRANTED) {
				if (preferences != null) {
					// Records under a separate key that the permission is already granted.
					preferences.putBoolean("has_permisiion_read_phone", true);
				}
			}
		}

		// When another activity sits below this one in the task, this one finishes, but
		// navigateToNext still runs and opens the next screen.
		if (!this.isTaskRoot()) {
			finish();
		}

		navigateToNext();

	}

	// Nothing to prepare once the phone state permission is granted.
	private void onPermissionsReady() {
	}

	private void requestPhonePermission() {
		// The flag is keyed by the permission name and is set once the dialog has been shown, so
		// the dialog appears at most once and later calls go straight to appStart.
		boolean per = preferences.getBoolean(Manifest.permission.READ_PHONE_STATE, false);
		if (per) {
			appStart();
		} else {
			PermissionDialog permissionDialog = new PermissionDialog();
			// Both the permission listener and the button listener do the same thing: check
			// permissions, then dismiss.
			permissionDialog.setOnPermissionListener(new PermissionDialog.OnPermissionListener() {
				@Override
				public void onClick() {
					checkPermissions();
					permissionDialog.dismiss();
				}
			});
			permissionDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
				@Override
				public void onClick() {
					checkPermissions();
					permissionDialog.dismiss();
				}
			});
			permissionDialog.setCancelable(false);
			permissionDialog.show(getSupportFragmentManager(), "peqDialog");
			preferences.putBoolean(Manifest.permission.READ_PHONE_STATE, true);
		}
	}

	private void showPrivacyDialog(String title, String content) {
		final Dialog privacyDialog = new Dialog(this, R.style.myDialogTheme);//创建Dialog并设置样式主题
		privacyDialog.setContentView(com.sohu.nuannuan.R.layout.dialog_privacy_directive);//设置布局
		TextView btnRefuse = (TextView) privacyDialog.findViewById(com.sohu.nuannuan.R.id.btn_refuse);
		TextView btnAgree = (TextView) privacyDialog.findViewById(com.sohu.nuannuan.R.id.btn_agree);
		TextView tvContent = (TextView) privacyDialog.findViewById(R.id.tv_content);
		TextView tvTitle = (TextView) privacyDialog.findViewById(R.id.tv_title);
		// A null title keeps whatever title the layout provides.
		if (title != null) {
			tvTitle.setText(title);
		}

		tvContent.setText(Html.fromHtml(content));

		btnRefuse.setOnClickListener(new View.OnClickListener() {//创建Dialog中按钮的事件监听
			@Override
			public void onClick(View v) {
				// Refusing leaves the non-cancelable dialog open, so the user cannot pass this
				// screen without agreeing.
				RuntimeData.getInstance().setAppFirstRun(false);
				showToast("同意后方可使用本软件");
			}
		});
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On x86 builds the SVG animation is also turned off. Both branches clear
				// first_start, so checkFirstStart skips the dialog next time.
				if (AppConstants.isX86 && preferences != null) {
					preferences.putBoolean("svg_anim_status", false);
					preferences.putBoolean("first_start", false);
				} else {
					preferences.putBoolean("first_start", false);
				}
				RuntimeData.getInstance().initUMConfig(getApplicationContext());
				privacyDialog.dismiss();
				// The permission step starts only after the analytics configuration and the
				// dismissal.
				requestPhonePermission();
			}
		});
		/*
		 *将自定义方法设置此类实现的touch接口，该接口用于检测span的接触
		 */
		tvContent.setOnTouchListener(new SpanTouchListener());
		privacyDialog.setCancelable(false);//用户不可取消
		if (!isFinishing() && !privacyDialog.isShowing()) {
			privacyDialog.show();//显示Dialog；
		}
	}


	@Override
	public void checkFirstStart() {
		// A missing key reads as true, so a fresh install always sees the privacy dialog.
		if (preferences.getBoolean("first_start", true)) {
			showPrivacyDialog(FRuntimeData.getInstance().getAgreement_title(), FRuntimeData.getInstance().getAgreement_content());
		} else {
			navigateToNext();
		}
	}

	/**
	 * 自定义SpanTouchListener处理touch接口,该类用于检测span的接触
	 */
	public class SpanTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView textView = (TextView) v;
			CharSequence chars = textView.getText();
			// Highlights are added to a copy of the text, and the copy is then set back on the
			// view.
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(chars);
			int action = event.getAction();
			boolean result = false;
			// Only taps are hit-tested. MOVE events fall through with result false.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// 获得位置，这里是getTotalPaddingLeft得到的是x的偏移量
				x -= textView.getTotalPaddingLeft();
				// Converts the touch into layout coordinates. For example, x=120 with padding 20
				// and scrollX 0 gives x=100.
				y -= textView.getTotalPaddingTop();

				//获得点击处的偏移大小
				x += textView.getScrollX();
				y += textView.getScrollY();

				Layout layout = textView.getLayout();
				if (layout != null) {
					//获得点击行数top-bottom
					int line = layout.getLineForVertical(y);
					//获得点击行数的字符偏移量
					int off = layout.getOffsetForHorizontal(line, x);
					// 获取偏移量处的Span
					ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
					// The touch is consumed only when it lands on a clickable span.
					if (links.length != 0) {
						result = true;
						if (action == MotionEvent.ACTION_DOWN) {
							int spanStart = spannable.getSpanStart(links[0]);
							int spanEnd = spannable.getSpanEnd(links[0]);
							spannable.setSpan(new BackgroundColorSpan(v.getResources().getColor(com.sohu.nuannuan.R.color.cantaloupeColor)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//背景高亮

							textView.setText(spannable);
						}
						if (action == MotionEvent.ACTION_UP) {
							// 如果触碰了span，则更改背景
							BackgroundColorSpan[] spans = spannable.getSpans(off, off, BackgroundColorSpan.class);
							if (spans.length != 0) {
								spannable.removeSpan(spans[0]);
								textView.setText(spannable);

							}
							// A URLSpan is opened through the app controller with this activity
							// registered as current; any other ClickableSpan is invoked directly,
							// and its exceptions are logged.
							URLSpan[] urlSpans = spannable.getSpans(off, off, URLSpan.class);
							if (urlSpans.length > 0) {
								String url = urlSpans[0].getURL();
								RuntimeData.getInstance().setCurrentActivity(SplashActivity.this);
								AppControllerFacade.getAppController().openUrl(url);
							} else {
								LogUtil.debug("", "");
								try {
									links[0].onClick(v);
								} catch (Exception e) {
									LogUtil.error("XX", "" + e.toString());
								}
							}
						}
					}
				}
			}
			// On UP or CANCEL, the first background highlight anywhere in the text is cleared, so
			// a drag off the span still loses its highlight.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				// 如果手指离开屏幕或者取消,则去掉高亮
				BackgroundColorSpan[] spans = spannable.getSpans(0, chars.length(), BackgroundColorSpan.class);
				if (spans.length != 0) {
					spannable.removeSpan(spans[0]);
					textView.setText(spannable);
				}
			}
			return result;
		}
	}

}
