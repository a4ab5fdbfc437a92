package com.ke.common.live.entity;

/**
 * Where the anchor pushes the sand-table stream.
 */
public class SandTable {
    public String publishUrl;
}
