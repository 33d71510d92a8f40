/*
 * Names the five backend requests: WeChat group create, join and query, QQ group, and feedback.
 */
package com.tencent.msdk.remote.api;

/**
 * 后台请求的编号（序号），回调时带回
 */
public enum RemoteApiWhat {
    CreateWXGroup,
    JoinWXGroup,
    QueryWXGroup,
    QQGroup,
    Feedback
}
