// Stand-in for the Umeng social SDK's SocializeEntity: the type handed to
// SocializeClientListener/SnsPostListener callbacks. Nothing is kept in it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
