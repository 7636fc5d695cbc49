package com.app.model.protocol;

/**
 * The answer to a registration: the new user's details, with the session in login_token.
 */
public class LoginRegistP extends UserDetailP {
}
