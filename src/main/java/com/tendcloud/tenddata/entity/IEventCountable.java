package com.tendcloud.tenddata.entity;

/**
 * An event stored with a hash key, so repeats of it can be counted.
 */
public interface IEventCountable {
    String eventHashKey();
}
