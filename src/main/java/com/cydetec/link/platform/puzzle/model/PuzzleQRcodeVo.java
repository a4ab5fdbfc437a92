package com.cydetec.link.platform.puzzle.model;

/**
 * The promotion QR code of a house: a WeChat code picture (base64) or an outside link, valid when
 * qrcodeStatus is 1.
 */
public class PuzzleQRcodeVo {
    public String wxBase64Pic;
    public String qrcodeUrlOutside;
    public int qrcodeStatus;
}
