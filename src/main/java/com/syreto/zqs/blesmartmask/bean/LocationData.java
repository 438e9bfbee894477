package com.syreto.zqs.blesmartmask.bean;

/**
 * Location result handed to LocationUtil.OnLocationListener; it carries nothing.
 */
public class LocationData {
}
