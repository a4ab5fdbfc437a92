package com.cydetec.guideroom.basiclib.model

/**
 * Marker for the events a panel view sends back to the fragment bound to it; each panel's own
 * event interface extends it.
 */
interface PanelEventContract
