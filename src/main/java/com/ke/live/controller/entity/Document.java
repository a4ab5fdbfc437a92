package com.ke.live.controller.entity;

public class Document {
}
