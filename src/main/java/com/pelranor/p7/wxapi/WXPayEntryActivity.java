package com.pelranor.p7.wxapi;

/**
 * Where WeChat delivers payment results; WXEntryActivity tells them apart by type.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
