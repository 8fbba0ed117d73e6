package com.zp.pet.net;

/**
 * Callback of a server call. returnData gets the payload, returnErrorData(code, msg) a refusal of
 * the server with its message, and returnErrorData() a call that got no usable reply.
 */
public interface GetDataInterface<T> {

	void returnData(String code, T data);

	void returnErrorData(String code, String errorString);

	void returnErrorData();
}
