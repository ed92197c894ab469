package com.meltalor.annotations.data;

/*
The annotation data does not match the data being worked on
 */
public class InvalidAnnotationData extends Exception{
}
