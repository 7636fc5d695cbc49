package com.app.model.form;

/**
 * What a payment needs, handed to the payment managers (JsBridgeController.payByWeixin / payByThirdParty).
 */
public class PayForm extends Form {
}
