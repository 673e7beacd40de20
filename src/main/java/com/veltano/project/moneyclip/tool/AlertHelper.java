package com.veltano.project.moneyclip.tool;

/** Type of KeepAccountActivity's alertHelper field; the code uses no member of it. */
public class AlertHelper {
}
