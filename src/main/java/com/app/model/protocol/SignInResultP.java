/*
 * Holds the outcome of a sign-in: gold amounts, phone-binding status, a list of gold entries, and
 * several message strings. All fields are plain values with matching getters and setters and no
 * checks or derived results.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignInResultB;

import java.util.List;

public class SignInResultP extends BaseProtocol {
    /**
     * bind_mobile_gold and bind_mobile_status are set independently of gold; nothing here adds
     * them together.
     */
    private int bind_mobile_gold;
    private int bind_mobile_status;
    private int gold;
    /**
     * Null until set; getGold_works returns this list itself.
     */
    private List<SignInResultB> gold_works;
    /**
     * message and sign_in_message are two separate strings, and neither falls back to the other.
     */
    private String message;
    private String sign_in_message;
    /**
     * Kept as a raw int; no helper here reads meaning into particular values.
     */
    private int sign_in_status;
    private String tip;

    public int getBind_mobile_gold() {
        return bind_mobile_gold;
    }

    public int getBind_mobile_status() {
        return bind_mobile_status;
    }

    public int getGold() {
        return gold;
    }

    public List<SignInResultB> getGold_works() {
        return gold_works;
    }

    /**
     * Returns the stored value as it is, including null, unlike SignBoxP.getMessage, which
     * substitutes "".
     */
    public String getMessage() {
        return message;
    }

    public String getSign_in_message() {
        return sign_in_message;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public String getTip() {
        return tip;
    }

    public void setBind_mobile_gold(int bind_mobile_gold) {
        this.bind_mobile_gold = bind_mobile_gold;
    }

    public void setBind_mobile_status(int bind_mobile_status) {
        this.bind_mobile_status = bind_mobile_status;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGold_works(List<SignInResultB> gold_works) {
        this.gold_works = gold_works;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign_in_message(String sign_in_message) {
        this.sign_in_message = sign_in_message;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
