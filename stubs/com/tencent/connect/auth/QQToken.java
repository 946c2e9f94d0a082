/* Stand-in for the Tencent QQ SDK's QQToken: the token of a QQ session, handed to UserInfo. */
package com.tencent.connect.auth;

public class QQToken {
}
