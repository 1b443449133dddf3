/*
 * Empty public class; it declares no fields, methods or state.
 */
package cn.rongcloud.sealmeeting;

public class DataBindingInfo {
}
