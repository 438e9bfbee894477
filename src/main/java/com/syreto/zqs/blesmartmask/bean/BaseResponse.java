package com.syreto.zqs.blesmartmask.bean;

/**
 * Common superclass of the server replies read with Gson.
 */
public class BaseResponse {
}
