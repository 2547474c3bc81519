/*
 * Turns the error body of a failed Retrofit response into a typed error model, using a converter
 * from the Retrofit instance that ClickEOServiceGenerator.retrofit returns. Each of the four
 * methods takes the same steps for its own type: look up the converter, convert errorBody, and
 * return a new, empty instance of that type when conversion throws IOException, so a read or parse
 * failure gives the caller an object instead of an exception.
 */
package com.velretro.app.Utils;

import com.velretro.app.model.ErrorResponse.ChangePasswordError;
import com.velretro.app.model.ErrorResponse.CreateMemberError;
import com.velretro.app.model.ErrorResponse.TransactionError;
import com.velretro.app.model.GenericResponse;
import com.velretro.app.rest.ClickEOServiceGenerator;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ApiErrorUtils {

    public static CreateMemberError parseErrorCreateMember(Response<?> response) {
        // The empty annotation array asks Retrofit for the converter chosen by type alone.
        Converter<ResponseBody, CreateMemberError> converter =
                ClickEOServiceGenerator.retrofit().
                        responseBodyConverter(CreateMemberError.class,new Annotation[0]);

        CreateMemberError error;

        try {
            // Reads the error body stream; an OkHttp ResponseBody can be read only once, so one
            // response should be parsed by only one of these methods.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // The fallback carries whatever defaults the no-argument constructor of
            // CreateMemberError sets.
            return new CreateMemberError();
        }

        return error;
    }

    public static TransactionError parseErrorTransaction(Response<?> response) {
        Converter<ResponseBody, TransactionError> converter =
                ClickEOServiceGenerator.retrofit().
                        responseBodyConverter(TransactionError.class,new Annotation[0]);

        TransactionError error;

        try {
            // Same conversion as above, for TransactionError.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new TransactionError();
        }

        return error;
    }

    public static ChangePasswordError parseErrorChangePassword(Response<?> response) {
        Converter<ResponseBody, ChangePasswordError> converter =
                ClickEOServiceGenerator.retrofit().
                        responseBodyConverter(ChangePasswordError.class,new Annotation[0]);

        ChangePasswordError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new ChangePasswordError();
        }

        return error;
    }

    public static GenericResponse parseGenericResponseError(Response<?> response) {
        Converter<ResponseBody, GenericResponse> converter =
                ClickEOServiceGenerator.retrofit().
                        responseBodyConverter(GenericResponse.class,new Annotation[0]);

        GenericResponse error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // Falls back to a new GenericResponse so callers still get an object on an
            // IOException.
            return new GenericResponse();
        }

        return error;
    }
}
