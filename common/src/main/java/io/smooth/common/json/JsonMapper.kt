/*
 * Converts JSON strings to objects and back, with the class passed explicitly in each direction.
 */
package io.smooth.common.json

interface JsonMapper {

    fun <T : Any> fromJson(json: String, targetClass: Class<out T>): T

    fun <T> toJson(data: T, fromClass: Class<out T>): String

}
