package com.pritedor.mall.modle.entry.event;

/**
 * Posted when the audio player page asks its screen to go back.
 */
public class BackEvent {
}
