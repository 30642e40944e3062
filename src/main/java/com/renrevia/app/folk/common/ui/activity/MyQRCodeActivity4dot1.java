package com.renrevia.app.folk.common.ui.activity;

import org.androidannotations.annotations.EActivity;

/**
 * The QR code card of the newer personal page: the same card as MyQRCodeActivity.
 */
@EActivity(resName = "activity_my_qrcode")
public class MyQRCodeActivity4dot1 extends MyQRCodeActivity {
}
