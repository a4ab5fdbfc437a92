package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * A focused house that the agent shares; kept as a list in the personal settings.
 */
public class FocusHouseListVo implements Serializable {
}
