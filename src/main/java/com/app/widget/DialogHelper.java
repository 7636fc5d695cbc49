/*
 * Builds AlertDialogs for confirmations, text and password input, recharge prompts and room tag
 * pickers, and passes the user's choice to listener interfaces. Most methods take the Activity to
 * show on. showPasswordDialog(PasswordListener) instead uses RuntimeData's current activity and
 * gives up when there is none or it is finishing. The singleton keeps two switches,
 * tagDialogEnabled and editMode, that change what the two room tag dialogs do, so callers set them
 * before showing. In several methods, empty button texts fall back to defaults through word.
 */
package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.controller.ControllerLocator;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RoomsTypeB;

import java.util.ArrayList;
import java.util.List;
import android.text.TextWatcher;

/**
 * Dialogs shown on the current screen from code that has no screen of its own.
 */
public class DialogHelper {
    /**
     * Every caller shares this one instance, so the two flags below keep their values between
     * dialogs until they are set again.
     */
    private static DialogHelper instance;

    /**
     * Gets the typed password as it is, which may be empty.
     */
    public interface PasswordListener {
        void onPasswordInput(String password);
    }

    /** What the user did in a dialog: confirmed, cancelled, or gave a value (null when empty). */
    public interface DialogListener {
        void sureListener();

        void cancleListener();

        void customListener(Object obj);
    }

    /**
     * Gets the chosen tag names from showRoomTagSelector, or the pair [room name, tag name] from
     * showRoomTagDialog.
     */
    public interface RoomTagCallback {
        void onTagsChosen(List<String> tags);
    }

    /**
     * Starts false, so showRoomTagSelector shows nothing until setTagDialogEnabled(true) is
     * called.
     */
    private boolean tagDialogEnabled;
    /**
     * Starts false. showRoomTagDialog reads it when the dialog is built, to decide whether the
     * name field is added, and again when confirm is pressed, to pick which name to return.
     */
    private boolean editMode;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** A message with two buttons: cancel tells cancleListener, sure tells sureListener; custom is unused. */
    public void showDialog(Activity activity, String title, String message, String cancel, String sure, String custom,
                           final DialogListener listener) {
        // Button texts are used as given, with no fallback. listener must be non-null because both
        // buttons call it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(cancel, (dialog, which) -> listener.cancleListener())
                .setPositiveButton(sure, (dialog, which) -> listener.sureListener())
                .show();
    }

    /** Asks for a room's password; the listener gets what was typed when the user confirms. */
    public void showPasswordDialog(final PasswordListener listener) {
        // This variant has no activity parameter, so it uses the app-wide current one. With no
        // usable screen it returns silently and the listener is never called.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入房间密码");
        new AlertDialog.Builder(activity)
                .setTitle("房间已加密")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel has a null handler, so only confirming reaches the listener.
                        listener.onPasswordInput(input.getText().toString());
                    }
                })
                .show();
    }

    /** Asks for a line of text; the listener's customListener gets it, or null when empty. */
    public void showInputDialog(Activity activity, String title, String label, String hint, int inputType,
                                String cancelText, String sureText, final DialogListener listener) {
        final EditText input = new EditText(activity);
        input.setHint(hint);
        // A value of 0 keeps EditText's default input type. Any other value replaces the type
        // entirely, so it must include its class bits.
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(word(cancelText, "取消"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancleListener();
                    }
                })
                .setPositiveButton(word(sureText, "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        listener.customListener(text.isEmpty() ? null : text);
                    }
                })
                .show();
    }

    /** Asks the user to confirm the message. */
    public void showConfirmDialog(Activity activity, String title, String message, String cancelText, String sureText,
                                  String customText, final DialogListener listener) {
        // Each button closes the dialog and tells the listener. Closing by back or by an outside
        // touch calls neither method.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(word(cancelText, "取消"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancleListener();
                    }
                })
                .setPositiveButton(word(sureText, "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.sureListener();
                    }
                })
                .show();
    }

    /**
     * Too few diamonds for what the user chose (name): offers the recharge page (payUrl).
     */
    public void showPayDialog(final Activity activity, String name, final String payUrl) {
        // The title is the item's name and the message is fixed. With an empty payUrl the confirm
        // button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage("钻石不足,是否去充值?")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(payUrl)) {
                            com.app.controller.ControllerLocator.getAppController().openUrl(payUrl);
                        }
                    }
                })
                .show();
    }

    /** The recharge question (message) for diamonds or gold (payType): yes opens payUrl. */
    public void showPayDialog(final Activity activity, String message, String payType, final String payUrl) {
        // Only the exact string "diamond" picks the first title. Any other payType, null included,
        // gets the second.
        new AlertDialog.Builder(activity)
                .setTitle("diamond".equals(payType) ? "充值钻石" : "充值金币")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(payUrl)) {
                            com.app.controller.ControllerLocator.getAppController().openUrl(payUrl);
                        }
                    }
                })
                .show();
    }

    /** A message with a title and one button. */
    public void showMessageDialog(Activity activity, String title, String message) {
        // The button has no handler, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    /** Whether showRoomTagSelector may show its dialog. */
    public void setTagDialogEnabled(boolean enabled) {
        tagDialogEnabled = enabled;
    }

    /** Lets the user pick room tags (the selected ones ticked); the callback gets the names. */
    public void showRoomTagSelector(Activity activity, final List<RoomsTypeB> tags, List<String> selected, String title,
                                    String cancelText, String sureText, final RoomTagCallback callback) {
        // Returns without calling back, so a caller waiting on onTagsChosen gets nothing while the
        // flag is off.
        if (!tagDialogEnabled) {
            return;
        }
        String[] names = new String[tags.size()];
        final boolean[] checked = new boolean[tags.size()];
        for (int i = 0; i < tags.size(); i++) {
            names[i] = tags.get(i).getName();
            // Tags are matched by name, and a null selected leaves every box unticked. Example:
            // tags A, B and C with selected [C] tick only the third.
            checked[i] = selected != null && selected.contains(names[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(word(title, "选择房间标签"))
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The same array is given to setMultiChoiceItems and kept current here, so
                        // confirm reads the final ticks.
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(word(cancelText, "取消"), null)
                .setPositiveButton(word(sureText, "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Names come back in tag-list order, not in the order they were ticked.
                        List<String> chosen = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                chosen.add(tags.get(i).getName());
                            }
                        }
                        callback.onTagsChosen(chosen);
                    }
                })
                .show();
    }

    /** As showConfirmDialog without a third button. */
    public void showConfirmDialog(Activity activity, String title, String message, String cancelText, String sureText,
                                  DialogListener listener) {
        showConfirmDialog(activity, title, message, cancelText, sureText, null, listener);
    }

    /** As showConfirmDialog, with no title. */
    public void showConfirmDialog(Activity activity, String message, String cancelText, String sureText,
                                  DialogListener listener) {
        // A null title gives a dialog with no title bar.
        showConfirmDialog(activity, null, message, cancelText, sureText, null, listener);
    }

    /** In edit mode showRoomTagDialog also lets the user rename the room. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Lets the user pick one room tag (the first of selected ticked) and, in edit mode, change the
     * room's name; the callback gets [name, tag].
     */
    public void showRoomTagDialog(Activity activity, final List<RoomsTypeB> tags, String[] selected, String title,
                                  String sureText, final String name, final RoomTagCallback callback) {
        // The field is always built and filled with name, but it is added to the dialog only in
        // edit mode.
        final EditText input = new EditText(activity);
        input.setText(name);
        String[] names = new String[tags.size()];
        // A one-element array lets the click handlers change the choice. It stays at the first tag
        // when nothing in selected matches.
        final int[] chosen = {0};
        for (int i = 0; i < tags.size(); i++) {
            names[i] = tags.get(i).getName();
            // selected[0] may be a tag's name or its value as text, and the last matching tag
            // wins. Example: tags with values 1, 2 and 3 and selected {"2"} preselect the second
            // tag.
            if (selected != null && selected.length > 0 && (names[i].equals(selected[0]) || String.valueOf(tags.get(i).getValue()).equals(selected[0]))) {
                chosen[0] = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, chosen[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton(word(sureText, "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> result = new ArrayList<>();
                        // editMode is read at click time. Outside edit mode, the name passed in is
                        // returned unchanged.
                        result.add(editMode ? input.getText().toString() : name);
                        // chosen always holds a valid index for a non-empty list, so an unchanged
                        // choice still returns the preselected tag.
                        result.add(tags.get(chosen[0]).getName());
                        callback.onTagsChosen(result);
                    }
                });
        if (editMode) {
            builder.setView(input);
        }
        builder.show();
    }

    /** Too few diamonds: offers the account page (url) to top up. */
    public void showAccountDialog(Activity activity, String pageKey, final String url) {
        // Nothing is shown for a missing or finishing screen, since the dialog needs a live
        // window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only confirm acts; the cancel and value callbacks do nothing.
        showConfirmDialog(activity, null, "余额不足，是否去充值？", "取消", "去充值", null, new DialogListener() {
            @Override
            public void sureListener() {
                // url is passed on as it is, unlike showPayDialog, which checks it is not empty
                // first.
                ControllerLocator.getAppController().openUrl(url);
            }

            @Override
            public void cancleListener() {
            }

            @Override
            public void customListener(Object obj) {
            }
        });
    }

    /** Too few diamonds for a send (orderId): offers the page (payUrl) to top up. */
    public void showRechargeDialog(Activity activity, String orderId, String payUrl) {
        // orderId is passed as pageKey, so this shows the same top-up prompt as showAccountDialog.
        showAccountDialog(activity, orderId, payUrl);
    }

    /**
     * Null and "" both fall back, so word(null, x) and word("", x) both give x. A text of spaces
     * such as " " is kept.
     */
    private static String word(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }


    /** Asks for a password; customListener gets it, or null when nothing was typed. */
    public void showPasswordDialog(Activity activity, String title, String label, String hint, int type, String cancel, String sure,
                                   final DialogListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(hint);
        // Button texts are used as given here, with no fallback to defaults.
        new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setNegativeButton(cancel, (d, w) -> listener.cancleListener())
                .setPositiveButton(sure, (d, w) -> listener.customListener(input.getText().length() == 0 ? null : input.getText().toString()))
                .show();
    }

    /** A message with two buttons. */
    public void showTipDialog(Activity activity, String title, String message, String cancel, String sure, final DialogListener listener) {
        // Closing by back or by an outside touch calls neither listener method.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(cancel, (d, w) -> listener.cancleListener())
                .setPositiveButton(sure, (d, w) -> listener.sureListener())
                .show();
    }

    /** Asks for a short text (a note); customListener gets what was typed. The field's id is edt_dialog_input. */
    public void showRemarkDialog(Activity activity, String title, String label, String text, int type, String cancel, String sure,
                                 final DialogListener listener, TextWatcher watcher) {
        final EditText input = new EditText(activity);
        // A fixed id lets code that holds the dialog find the field.
        input.setId(com.app.core.R.id.edt_dialog_input);
        input.setHint(label);
        input.setText(text);
        // The watcher is added after setText, so the prefilled text does not fire it; only the
        // user's edits do.
        input.addTextChangedListener(watcher);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setPositiveButton(sure, (d, w) -> listener.customListener(input.getText().toString()));
        // The cancel button appears only when its text is non-empty. Without it the dialog is left
        // by confirming, by back or by an outside touch.
        if (cancel != null && cancel.length() > 0) {
            builder.setNegativeButton(cancel, (d, w) -> listener.cancleListener());
        }
        builder.show();
    }
}
