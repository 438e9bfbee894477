/*
 * Event type with no fields; only its class carries meaning.
 */
package com.syreto.zqs.blesmartmask.eventbus;

public class CourseStateEvent {

}
