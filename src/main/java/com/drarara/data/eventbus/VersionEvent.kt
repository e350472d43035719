/*
 * Declares a field-less class, so an instance signals only through its type.
 */
package com.drarara.data.eventbus

class VersionEvent
