package com.dalnelix.tv;

/**
 * Declares no fields or methods, only the implicit default constructor.
 */
public final class RecentWatchManager$$ExternalSyntheticBackport0 {
}
