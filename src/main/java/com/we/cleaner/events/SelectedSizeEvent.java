package com.we.cleaner.events;

/**
 * The selection of junk files changed.
 */
public class SelectedSizeEvent {
}
