/*
 * Response model whose data payload is an SmsCode, on top of BaseModel.
 */
package com.yy.yyplaysdk.model;

public class SmsCodeModel extends BaseModel {
	private SmsCode data ;

	public SmsCode getData() {
		return data;
	}

	public void setData(SmsCode data) {
		this.data = data;
	}
	
}
