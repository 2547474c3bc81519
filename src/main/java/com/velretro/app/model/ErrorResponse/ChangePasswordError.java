package com.velretro.app.model.ErrorResponse;

import com.velretro.app.model.GenericResponse;

/**
 * Error body of a refused password change; its message says why.
 */
public class ChangePasswordError extends GenericResponse {
}
