package com.solbevio.code.model;

/**
 * A feedback entry of "/feedback" with its replies: the older version's record. reply is a local
 * flag: 1 while a reply has not been seen yet, else 0. account_id is set locally (the server list
 * has none).
 */
public class FeedbackEntity extends com.solbevio.mode.FeedbackEntity {
}
