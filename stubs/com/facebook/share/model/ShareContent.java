/*
 * Stand-in for the Facebook SDK's shareable content.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
