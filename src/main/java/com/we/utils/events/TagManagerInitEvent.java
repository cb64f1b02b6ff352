package com.we.utils.events;

/**
 * The remote config container has been loaded.
 */
public class TagManagerInitEvent {
}
