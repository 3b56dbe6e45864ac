/*
 * An empty marker class that holds no data, so its type is its only content.
 */
package com.calrabex.componet.videos.event;

public class SoftInputEvent {
}
