package com.meltalor.annotations.data;

/*
JSON factory has not been set
 */
public class MissingJSONFactory extends Exception{
}
