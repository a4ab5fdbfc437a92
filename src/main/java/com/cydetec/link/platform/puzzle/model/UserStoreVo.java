package com.cydetec.link.platform.puzzle.model;

public class UserStoreVo {
}
