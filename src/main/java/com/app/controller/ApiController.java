/*
 * Declares the operations a client layer can invoke: lifecycle and offline switches, flags,
 * account binding and login, payment checks and orders, sharing and links, and data fetches.
 * Fetch-style calls return void and hand their result later to a DataCallback typed to the
 * expected protocol object, or to a RequestCallback. PayForm checks and flag, binding and
 * credential queries answer at once with a boolean.
 */
package com.app.controller;

import android.content.Context;

import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.widget.WidgetListener;

import java.util.HashMap;

import lib.common.request.RequestCallback;

/**
 * 跨平台API类，供客户端调用，如JS的客户端，不建议单元测试和后台接口调用
 * 1.全局对象通过AppController获取
 * 2.业务控制API
 */
public interface ApiController {
    public void setOffline(boolean offlineMode);

    public void resetData();

    public void clearAll();

    public void pauseAll();

    public void resumeAll();

    public void setFlag(String key, boolean isOpen);

    /**
     * Writer half of the ClientState pair; getClientState is the matching reader.
     */
    public void setClientState(ClientState state);

    public ClientState getClientState();

    public void setWidgetState(int widget, WidgetListener on);

    public void setTabIndex(int index);

    /**
     * The theme result is a raw double array, and nothing in this signature says what each element
     * holds.
     */
    public void fetchThemeList(DataCallback<double[]> dataCallback);

    public void shareLink(String id);

    public void shareContent(ShareB share);

    public void openLink(String id);

    public void updateField(String key, String value);

    public void removeItem(String key);

    public void openDialog(String title);

    public void bindAccount(String id, String token);

    public void deleteAccount(String id);

    public void checkUpdate(boolean isPreloaded, DataCallback<UpdateP> callback);

    public void login(String id, String email, String password, boolean remember);

    /**
     * First of four boolean checks over a PayForm, alongside verifyPay, canPay and checkPayment;
     * their signatures are identical, so only an implementation tells them apart.
     */
    public boolean validatePay(PayForm payForm);

    /**
     * Only price is declared final, and on an interface method that modifier binds no implementer,
     * so implementations may declare it either way.
     */
    public void payOrder(String id, String orderId, final String price, RequestCallback callback, boolean inputPass, boolean paySuccess);

    public String getToken();

    public void thirdPartyLogin(ThirdLogin type, String token, RequestCallback callback);

    public void notifyChange(Object obj);

    public void syncData();

    public void clearCache();

    public void handleForm(Form form);

    public void pauseSync();

    public void checkAuthState(boolean isUpload, DataCallback<Boolean> dataCallback);

    /**
     * Takes the same key, value and paymentId as submitForm, but reports through a RequestCallback
     * rather than a DataCallback of GeneralResultP.
     */
    public void placeOrder(String key, String value, String paymentId, RequestCallback callback, boolean isCve);

    public void setNightMode(boolean nightMode);

    public void loadDetail(String paymentId, RequestCallback callback);

    public void reload();

    public void selectPage(String status);

    public void logout();

    public void fetchStatus(DataCallback<GeneralResultP> dataCallback);

    public void showMessage(Context context, String title);

    public void loadThemes(DataCallback<ClientThemesP> dataCallback);

    public void fetchPayments(String id, DataCallback<PaymentsP> dataCallback);

    public void startService();

    public void stopService();

    public void openSettings(String value);

    /**
     * 保存字段值
     */
    public void saveField(String key, String value);

    public boolean verifyPay(PayForm payForm);

    public void fetchUrlList(DataCallback<ProtocolUrlListP> callback);

    public void showForm(Form form);

    /**
     * Params must be a concrete HashMap, so a caller holding another Map type has to copy it into
     * one.
     */
    public void postData(String target, HashMap<String, Object> params);

    /**
     * The parameter named onClickListener is typed as a RequestCallback.
     */
    public void openWithCallback(String id, RequestCallback onClickListener);

    public void submitForm(String key, String value, String paymentId, DataCallback<GeneralResultP> callback);

    public boolean canPay(PayForm payForm);

    public boolean checkPayment(PayForm payForm);

    public void checkAccount(String id);

    public boolean isBound(String id);

    public boolean isFlagSet(String key);

    public void selectItem(String id);

    public boolean matchCredentials(String id, String password);

}
