/*
 * Data-layer constants: names, the 62 characters allowed in accounts and passwords, their length
 * limits and a storage minimum.
 */
package com.drarara.data.util

const val DATABASE_NAME = "drarara"

const val USER_AGENT_LICENSE = "user_agent_license"

const val ACCOUNT_OR_PASSWORD_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

const val ACCOUNT_LENGTH = 11

const val PASSWORD_MIN_LENGTH = 8

const val PASSWORD_MAX_LENGTH = 20

const val VIDEO_RECORD_MIN_STORAGE = 2 * 1024
