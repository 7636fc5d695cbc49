package com.app.model;

import java.io.Serializable;

/**
 * Content a page asks the app to share (ApiController.shareContent).
 */
public class ShareB implements Serializable {
}
