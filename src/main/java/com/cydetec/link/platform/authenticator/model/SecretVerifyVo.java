package com.cydetec.link.platform.authenticator.model;

public class SecretVerifyVo {
}
