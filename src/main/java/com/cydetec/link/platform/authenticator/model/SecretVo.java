package com.cydetec.link.platform.authenticator.model;

public class SecretVo {
}
