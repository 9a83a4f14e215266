package com.melrovex.yueqiu.bean.request;

/**
 * Asks for the city list; it adds nothing to the header from BaseRequest.
 */
public class CityListRequest extends BaseRequest {
}
