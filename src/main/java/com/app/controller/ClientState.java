package com.app.controller;

/**
 * The state of the client that ApiController.setClientState stores and getClientState returns.
 */
public class ClientState {
}
