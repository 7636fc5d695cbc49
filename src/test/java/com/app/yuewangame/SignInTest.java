/*
 * Walks every way into an account from a fresh start, then checks the presenters' refusals.
 * toSignIn takes a first run past the privacy terms and the permission notice to
 * ThirdAuthActivity. Each test then taps through one path and ends with a screen check and
 * sessionUser, which requires the server's user for RuntimeData's sid to match the app's current
 * user detail. typeCode reads the SMS code the server issued, so it must follow the tap that asks
 * for one. Setting the sid to "" and launching again stands for a later start with no stored
 * session.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerLocator;
import com.app.controller.user.UserController;
import com.app.form.LoginForm;
import com.app.model.RuntimeData;
import com.app.test.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.LoginApi;
import standin.StandInServer;

/** Every way in, from the start, then the sign-in presenters' error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A new driver per test; setUp signs nobody in, so each test starts at the first-run screens.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the start (first run: privacy terms, permission notice) to the sign-in screen. */
    private void toSignIn() {
        app.launch(null);
        // Accepts the privacy terms; "button1" is the id of an Android dialog's positive button,
        // here accepting the permission notice.
        app.tap("btn_agree");
        app.tap("button1");
        assertTrue(app.current() instanceof ThirdAuthActivity);
    }

    private int sessionUser() {
        // Resolves the sid to a server user and requires the app's UserController to hold the same
        // id, so the server and the app agree on who is signed in.
        int id = app.server.user(RuntimeData.getInstance().getSid()).get("id").getAsInt();
        assertEquals(id, UserController.getInstance().getCurrentUserDetail().getId());
        return id;
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private void typeCode(String phone, String codeField) {
        // The code is read from the server's record for that phone, so it must come after the
        // get-code tap.
        app.type(codeField, LoginApi.smsCode(app.server, phone));
    }

    @Test
    public void thirdPartySignInMakesAnAccountOnceThenSignsItIn() {
        toSignIn();
        app.tap("txt_login_wechat");
        // A first third-party sign-in makes a new account, which lands on tag choice.
        assertTrue(app.current() instanceof SelectTagActivity); // a new user chooses tags first
        int id = sessionUser();
        assertEquals("测试WEIXIN", UserController.getInstance().getCurrentUserDetail().getNickname());
        assertEquals(0, UserController.getInstance().getCurrentUserDetail().getSex()); // the platform's 女, as the app keeps it

        // Dropping the session this way means the second WeChat sign-in must find the existing
        // account, so sessionUser returns the same id.
        RuntimeData.getInstance().setSid("");
        // The first-run prompts were already accepted, so this launch goes straight to the sign-in
        // screen.
        app.launch(null);
        app.tap("txt_login_wechat");
        assertEquals(id, sessionUser());
    }

    @Test
    public void phoneAndPasswordGoHomeAndTheNextStartToo() {
        toSignIn();
        app.tap("btn_phone_login");
        assertEquals("手机快捷登录", text("txt_top_center"));
        app.type("edt_login_phone", "13800000001");
        app.type("edt_login_password", "123456");
        app.tap("btn_login");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(1001, sessionUser());

        // With the session stored, a fresh launch skips sign-in and goes home.
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);

        RuntimeData.getInstance().setSid(""); // the login screen offers the phone again
        app.launch(null);
        app.tap("btn_phone_login");
        assertEquals("13800000001", text("edt_login_phone"));
        // One successful login leaves exactly one phone in the presenter's saved list.
        List<?> saved = ((LoginRegistActivity) app.current()).getPresenter().getPhoneList();
        assertEquals(1, saved.size());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        toSignIn();
        app.tap("btn_phone_login");
        app.tap("txt_forget_password");
        app.type("edt_forget_phone", "13800000002");
        app.tap("btn_forget_getcode");
        typeCode("13800000002", "edt_forget_code");
        app.type("edt_forget_password", "newpass1");
        app.tap("btn_forget_submit");
        assertEquals("密码修改成功", app.latestToast());
        // After the reset the app returns to the phone login screen, where the new password then
        // signs in 1002.
        assertTrue(app.current() instanceof LoginRegistActivity);

        app.type("edt_login_phone", "13800000002");
        app.type("edt_login_password", "newpass1");
        app.tap("btn_login");
        assertEquals(1002, sessionUser());
    }

    @Test
    public void newPhoneRegistersAndGoesOnToTheProfile() {
        toSignIn();
        app.tap("btn_register");
        app.type("edt_register_phone", "13900000009");
        app.tap("btn_register_getcode");
        // Asking for a code starts a countdown, and the button reads "重发(" while it runs.
        assertTrue(text("btn_register_getcode").startsWith("重发("));
        typeCode("13900000009", "edt_register_code");
        // "123" is too short, but the first next-tap is refused for the unticked agreement, so the
        // agreement is checked before the password.
        app.type("edt_register_password", "123");
        app.tap("btn_register_next");
        assertEquals("请勾选用户协议和隐私政策", app.latestToast());
        app.tap("cbx_treaty");
        app.tap("btn_register_next");
        assertEquals("密码需为6-16位", app.latestToast()); // the code stays good
        // Six characters, inside the 6 to 16 rule.
        app.type("edt_register_password", "abc123");
        app.tap("btn_register_next");
        assertTrue(app.current() instanceof PerfectCustomerActivity);
        // The account made for the session holds the registered phone.
        assertEquals("13900000009", app.server.user(RuntimeData.getInstance().getSid()).get("phone").getAsString());
        sessionUser();
        app.back(); // the new profile closed the sign-in screen below
        assertTrue(app.describe(), app.current() instanceof PerfectCustomerActivity);

        // A later start with the new session goes home.
        app.launch(null);
        assertTrue(app.current() instanceof HomeActivity);
    }

    @Test
    public void smsCodeLogsIn() {
        toSignIn();
        app.tap("txt_code_login");
        // Code login uses LoginbindMobileActivity, the same screen as binding, and shows this
        // title instead of the bind title.
        assertEquals("登录更精彩", text("tv_title_name"));
        app.type("edt_bind_phone", "13800000002");
        app.tap("txt_get_code");
        assertEquals("验证码下发成功", app.latestToast());
        typeCode("13800000002", "edt_bind_code");
        app.tap("btn_bind_submit");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(1002, sessionUser());
    }

    @Test
    public void signedInUserBindsAMobile() {
        toSignIn();
        app.tap("txt_login_qq");
        int id = sessionUser();
        // what the router does for app://users/bind_mobile
        ControllerLocator.getAppController().putTempData("action_type", "bind_mobile");
        // The temp data is put before the start, so it is in place when the screen opens with an
        // empty-phone LoginForm.
        app.current().startActivity(new Intent(app.current(), LoginbindMobileActivity.class).putExtra("param", new LoginForm("")));
        app.settle();
        assertEquals("绑定手机号", text("tv_title_name"));
        assertEquals(View.VISIBLE, app.find("tv_bind_tip").getVisibility());
        app.type("edt_bind_phone", "13900000008");
        app.tap("txt_get_code");
        typeCode("13900000008", "edt_bind_code");
        app.tap("btn_bind_submit");
        assertTrue(app.current() instanceof HomeActivity);
        // The phone is written onto the QQ account's own record, not onto a new account.
        assertEquals("13900000008", app.server.find("users", id).get("phone").getAsString());
    }

    @Test
    public void phoneWithTwoAccountsLetsTheUserPickOne() {
        toSignIn();
        app.tap("txt_code_login");
        app.type("edt_bind_phone", "13800000003");
        app.tap("txt_get_code");
        typeCode("13800000003", "edt_bind_code");
        app.tap("btn_bind_submit");
        // This phone belongs to two accounts, so the code login goes through the account picker.
        assertTrue(app.current() instanceof MultipleAccountLoginActivity);
        assertEquals("星星", text("txt_name"));
        ListView list = (ListView) app.find("listView");
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the second row makes it the chosen account shown at the top; txt_go then signs
        // in as it, user 1004.
        list.getChildAt(1).performClick();
        assertEquals("星星的小号", text("txt_name"));
        app.tap("txt_go");
        assertTrue(app.current() instanceof HomeActivity);
        assertEquals(1004, sessionUser());
        app.back(); // the day's sign-in
        app.back(); // back on home leaves the app as after a start with a stored session: no sign-in screen below
        assertTrue(app.describe(), app.current() instanceof HomeActivity);
        // isFinishing shows that back closed home rather than leaving it.
        assertTrue(app.current().isFinishing());
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        toSignIn();
        app.tap("btn_phone_login");
        // The fields are checked in order: the phone first, then the password.
        app.tap("btn_login");
        assertEquals("请输入手机号", app.latestToast());
        app.type("edt_login_phone", "13800000001");
        app.tap("btn_login");
        assertEquals("请输入密码", app.latestToast());
        // Back to ThirdAuthActivity for the next path.
        app.back();

        app.tap("btn_register");
        app.type("edt_register_phone", "13900000009");
        // The agreement is ticked first, so the refusal is for the missing code.
        app.tap("cbx_treaty");
        app.tap("btn_register_next");
        assertEquals("请输入验证码", app.latestToast());
        app.back();

        app.tap("txt_code_login");
        app.type("edt_bind_phone", "13800000002");
        app.tap("btn_bind_submit");
        assertEquals("请输入验证码", app.latestToast());
        assertTrue(app.current() instanceof LoginbindMobileActivity);
        // The refused attempt made no session.
        assertEquals("", RuntimeData.getInstance().getSid());
    }

    @Test
    public void wrongCodeOrPasswordIsRefused() {
        toSignIn();
        app.tap("btn_register");
        app.type("edt_register_phone", "13800000001");
        app.tap("btn_register_getcode");
        // A registered phone is refused at get-code, before any code is sent.
        assertEquals("该手机号已注册", app.latestToast());
        app.type("edt_register_phone", "13900000009");
        app.tap("btn_register_getcode");
        String code = LoginApi.smsCode(app.server, "13900000009");
        // Changes only the first digit, '1' to '2' and anything else to '1', so the code is sure
        // to differ; for example "1234" becomes "2234" and "5678" becomes "1678".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        app.type("edt_register_code", wrong);
        app.type("edt_register_password", "abc123");
        app.tap("cbx_treaty");
        app.tap("btn_register_next");
        assertEquals("验证码错误", app.latestToast());
        assertTrue(app.current() instanceof MobileVerityActivity);
        // Leaves registration for the password login screen.
        app.tap("txt_login");

        app.type("edt_login_phone", "13800000001");
        app.type("edt_login_password", "654321");
        app.tap("btn_login");
        assertEquals("手机号或密码错误", app.latestToast());
        assertTrue(app.current() instanceof LoginRegistActivity);
        // A wrong password leaves the sid empty.
        assertEquals("", RuntimeData.getInstance().getSid());
    }

    @Test
    public void serverFailuresAreShown() {
        // Replaces the password-login answer with an error whose message the app shows as a toast.
        app.server.handle("loginByPassword", (params, session) -> {
            throw new StandInServer.ApiError(-1, "服务器维护中");
        });
        toSignIn();
        app.tap("btn_phone_login");
        app.type("edt_login_phone", "13800000001");
        app.type("edt_login_password", "123456");
        app.tap("btn_login");
        assertEquals("服务器维护中", app.latestToast());
        app.back();

        app.tap("txt_code_login");
        // Points the API host at port 1 on the local machine, so the next request cannot connect.
        RuntimeData.getInstance().getAppConfig().ip = "http://127.0.0.1:1";
        app.type("edt_bind_phone", "13800000002");
        app.tap("txt_get_code");
        assertEquals("网络连接失败,请检查网络", app.latestToast());
        // No code was sent, so the countdown never started.
        assertNotEquals("重发", text("txt_get_code").substring(0, 2));
        assertFalse(RuntimeData.getInstance().getSid().contains("s"));
    }
}
