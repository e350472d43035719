/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.drarara.data.eventbus

class LogoutEvent
