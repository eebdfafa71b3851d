/*
 * Carries one chat line's sender and content as public fields with no accessors. It is
 * Serializable so it can travel in a Bundle.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

public class ChatLineModel implements Serializable {
	/**
	 * 用户行为
	 */
	public int userAction=-1;
	/**
	 * 用户id
	 */
	public String userId ="";
	/**
	 * 头像
	 */
	public String headPic ="";
	/**
	 * 普通消息
	 */
	public String normal_Msg ="";
	/**
	 * vip等级
	 */
	public String vipLevel ="";
	/**
	 * 用户昵称
	 */
	public String nickName ="";
	/**
	 * 自定义消息
	 */
	public String msg ="";
	/**
	 * 等级头像
	 */
	public String honuorImg ="";

	@Override
	public String toString() {
		return "ChatLineModel{" +
				"userAction=" + userAction +
				", userId='" + userId + '\'' +
				", headPic='" + headPic + '\'' +
				", normal_Msg='" + normal_Msg + '\'' +
				", vipLevel='" + vipLevel + '\'' +
				", nickName='" + nickName + '\'' +
				", msg='" + msg + '\'' +
				", honuorImg='" + honuorImg + '\'' +
				'}';
	}
}
