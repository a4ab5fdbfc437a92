package com.ke.common.live.entity;

import java.util.List;

/**
 * The houses a live shows (entity_on_live message), passed on as JSON.
 */
public class HouseEntity {
    public List<Object> entities;
}
