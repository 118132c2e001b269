/*
 * Response model whose data payload is a User, on top of BaseModel.
 */
package com.yy.yyplaysdk.model;

public class UserModel extends BaseModel {
	User data;

	public UserModel() {

	}



	public User getData() {
		return data;
	}



	public void setData(User data) {
		this.data = data;
	}
}
