package com.yy.yyplaysdk.model;

import com.yy.yyplaysdk.BaseEntity;

/**
 * Base of the reply models: the envelope's code and msg, with data declared by each subclass.
 */
public class BaseModel extends BaseEntity {
}
