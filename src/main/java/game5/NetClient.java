/*
 * Logs a player in over a raw socket connection and turns the JSON-like reply into shared session
 * state. requestLogin builds a request body from the name, Bluetooth.start(), the client tag and a
 * fresh request id, then tries each ServerList host through sendRequest until one returns a
 * non-empty body. sendRequest splits the URL into host, port and path, writes the request, reads
 * the whole reply, cuts off the header and undoes chunked framing. Meanwhile a Watchdog thread
 * closes the socket if the exchange runs past 12 seconds. findValue and unescape pull fields out
 * of the reply, and the results land in the public fields here, in GameBootstrap and in
 * Unit.messages; all text and integer constants come from initStrings and initNumbers, which the
 * static initializer runs first.
 */
package game5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class NetClient {
  // Constant table unpacked from numbersSource, four chars per int.
  private static int[] numbers =null;

  /**
   * Text constants set once by initStrings. decodeBytes yields an empty string when a checksum
   * does not match, so any of these may be empty.
   */
  private static String emptyNameStatus;
  private static String emptyNameMessage;
  private static String deviceKeyTag;
  private static String jsonPrefix;
  private static String sepAfterName;
  private static String sepBeforeSession;
  private static String sepBeforeDeviceKey;
  private static String sepBeforeRequestId;
  private static String endpointSuffix;
  private static String noReplyStatus;
  private static String fallbackError;
  private static String errorTemplate;
  private static String errorKey;
  private static String messageKey;
  private static String altMessageKey;
  private static String defaultErrorMessage;
  private static String statusKey;
  private static String requestIdKey;
  private static String userKey;
  private static String noticeKey;
  private static String titleKey;
  private static String pendingMessageKey;
  private static String urlKey;
  private static String suffixKey;
  private static String missingStatusText;
  private static String missingStatusMessage;
  private static String okStatus;
  private static String mismatchStatus;
  private static String mismatchMessage;
  private static String defaultStatusMessage;
  private static String noUserStatus;
  private static String noUserMessage;
  private static String firstStatusCode;
  private static String firstStatusText;
  private static String secondStatusCode;
  private static String secondStatusText;
  private static String thirdStatusCode;
  private static String thirdStatusText;
  private static String fourthStatusCode;
  private static String fifthStatusCode;
  private static String fifthStatusText;
  private static String sixthStatusCode;
  private static String sixthStatusText;
  private static String seventhStatusCode;
  private static String seventhStatusText;
  private static String eighthStatusCode;
  private static String eighthStatusText;
  private static String ninthStatusCode;
  private static String ninthStatusText;
  private static String tenthStatusCode;
  private static String tenthStatusText;
  private static String noReplyText;
  private static String eleventhStatusCode;
  private static String emptyUrlError;
  private static String charsetName;
  private static String socketScheme;
  private static String requestHead;
  private static String requestLineEnd;
  private static String hostHeader;
  private static String requestMiddle;
  private static String requestTail;
  private static String lengthHeader;
  private static String requestFooter;
  private static String byteEncoding;
  private static String noFrameError;
  private static String chunkMarker;
  private static String httpStatusPrefix;
  private static String clientTag;
  private static String numbersSource;

  // public session state is populated by requestLogin.
  public static String userName = "";
  public static String statusMessage = "";
  public static String statusText = "";
  /**
   * volatile, so a write made on the thread running requestLogin is visible to any other thread
   * reading these fields. Both start from numbers[0] in the static initializer.
   */
  public static volatile boolean loggedIn;
  public static volatile int errorCode;
  /**
   * Text of the latest sendRequest failure. It is overwritten on each failure and not cleared on
   * success.
   */
  private static String lastError = "";
  static{
	  // initStrings must run first because initNumbers unpacks numbersSource, which initStrings
	  // sets. The two session fields below then read numbers[0].
	  initStrings();
	  initNumbers();
	  loggedIn=numbers[0]!=0;
	  errorCode=numbers[0];
  }
  /**
   * Backslashes are doubled before quotes are escaped; in the other order the backslash just added
   * for each quote would be doubled too. Example: a"b becomes a\"b, and null gives an empty
   * string.
   */
  static String escape(String text){
    if(text==null){
      return "";
    }else{
      return text.replace("\\","\\\\").replace("\"","\\\"");}}

  /**
   * Returns the raw text of the first match of the quoted key anywhere in json, ignoring nesting,
   * so a key inside a nested object or inside a string value can match first. Null json or key, a
   * missing key, or no numbers[1] character after the key gives null.
   */
  public static String findValue(String json,String key){
    if(json!=null&&key!=null){
      String keyword="\""+key+"\"";
      int index=json.indexOf(keyword);
      if(index<0){
        return null;
      }
      // The value starts after the next numbers[1] character following the key, and any
      // numbers[13] characters after it are skipped.
      index=json.indexOf(numbers[1],index+keyword.length());
      if(index<0){
        return null;
      }
      ++index;
      while(index<json.length()&&json.charAt(index)==numbers[13]){
        ++index;
      }
      if(index>=json.length()){
        return null;
      }
      char chart=json.charAt(index);
      // A value opening with numbers[20] runs to the next numbers[20] that does not follow
      // numbers[21]. Escapes are kept as they are, so callers pass the result through unescape. An
      // unterminated value gives null.
      if(chart==numbers[20]){
        int end;
        for(end=index+numbers[4];end<json.length();++end){
          char c=json.charAt(end);
          if(c==numbers[20]){
            break;
          }
          // skip the escaped character
          if(c==numbers[21]){
            ++end;
          }
        }
        if(end>=json.length()){
          return null;
        }
        return json.substring(index+numbers[4],end);
      }
      // A value that opens with neither numbers[22] nor numbers[23] runs up to numbers[24],
      // numbers[25] or the end of the text, and is trimmed.
      if(chart!=numbers[22]&&chart!=numbers[23]){
        int end=index;
        while(end<json.length()&&json.charAt(end)!=numbers[24]&&json.charAt(end)!=numbers[25]){
          ++end;
        }
        return json.substring(index,end).trim();
      }
      // A value opening with numbers[22] or numbers[23] ends at the nearer of the next numbers[24]
      // and numbers[25], so only the text up to the first such character is returned, not a
      // balanced block.
      int end=json.indexOf(numbers[24],index);
      int otherEnd=json.indexOf(numbers[25],index);
      if(end<0){
        end=otherEnd;
      }else if(otherEnd>=0&&otherEnd<end){
        end=otherEnd;
      }
      return json.substring(index,end).trim();
    }
    return null;
  }

  /**
   * Stores the unescaped title in GameBootstrap.pendingTitle only when it is non-empty, so an
   * empty result keeps the earlier title. Any exception is swallowed.
   */
  private static void saveSession(String line){
    try{
      String title=unescape(line);
      if(title!=null&&!title.isEmpty()){
        GameBootstrap.pendingTitle=title;
      }
    }catch(Exception e){
    }
  }

  /**
   * Returns the decoded reply body, or null with lastError set. The body is sent as bytes in
   * charsetName and the request text in byteEncoding.
   */
  static String sendRequest(String line,String body){
    SocketConnection connection=null;
    OutputStream stream=null;
    InputStream inputStream=null;
    // Holders of length numbers[4] shared with the Watchdog. Slot numbers[0] carries the
    // connection and the done flag, and the flags array is also the lock both threads use.
    final SocketConnection[] socketConnections=new SocketConnection[numbers[4]];
    final boolean[] flags=new boolean[numbers[4]];
    try{
      // A null or empty URL fails before any socket is opened.
      if(line==null||line.length()==0){
        lastError=emptyUrlError;
        return null;
      }
      int index1=line.indexOf(numbers[1]);
      int index2=numbers[0];
      // When the first numbers[1] character is followed at offsets numbers[4] and numbers[5] by
      // numbers[6] characters, parsing resumes numbers[7] characters past it; otherwise the whole
      // URL is read as host and path.
      if(index1>=0&&index1+numbers[5]<line.length()&&line.charAt(index1+numbers[4])==numbers[6]&&line.charAt(index1+numbers[5])==numbers[6]){
        index2=index1+numbers[7];
      }
      String rest=line.substring(index2);
      // The first numbers[6] character left splits the host part from the path; without one, the
      // path is empty.
      index2=rest.indexOf(numbers[6]);
      String hostName;
      String path;
      if(index2<0){
        hostName=rest;
        path="";
      }else{
        hostName=rest.substring(numbers[0],index2);
        path=rest.substring(index2);}
      index1=hostName.indexOf(numbers[1]);
      String host;
      int port;
      // With no numbers[1] in the host part the port is numbers[8]. A non-numeric port throws
      // NumberFormatException, which the outer catch turns into lastError.
      if(index1<0){
        host=hostName;
        port=numbers[8];
      }else{
        host=hostName.substring(numbers[0],index1);
        port=Integer.parseInt(hostName.substring(index1+numbers[4]));}
      // body must not be null: getBytes on null throws, which ends in the catch with null.
      byte[] payload=body.getBytes(charsetName);
      connection=(SocketConnection) Connector.open(socketScheme+host+":"+port);
      socketConnections[numbers[0]]=connection;
      // watchdog: closes the connection if the exchange is not finished within 12 seconds
      Runnable runnable=new Watchdog(flags,socketConnections);
      // Started right after connecting, so the 12-second limit also covers writing the request.
      new Thread(runnable).start();
      stream=connection.openOutputStream();
      StringBuffer request=new StringBuffer();
      request.append(requestHead).append(path).append(requestLineEnd);
      request.append(hostHeader).append(host).append("");
      request.append(requestMiddle);
      request.append(requestTail);
      // The length is the byte count of the encoded payload, not its character count, so each
      // multi-byte character counts once per byte.
      request.append(lengthHeader).append(payload.length).append("");
      request.append(requestFooter);
      request.append("");
      // The header text and the payload go out as two writes and are flushed together before the
      // reply is read.
      stream.write(request.toString().getBytes(byteEncoding));
      stream.write(payload);
      stream.flush();
      inputStream=connection.openInputStream();
      ByteArrayOutputStream received=new ByteArrayOutputStream();
      byte[] chunk=new byte[numbers[9]];
      int read;
      // Reading runs until read returns numbers[10], so the whole reply is buffered and the server
      // must end the stream. A peer that stalls is cut off only when the watchdog closes the
      // socket.
      while((read=inputStream.read(chunk))!=numbers[10]){
        received.write(chunk,numbers[0],read);
      }
      byte[] data=received.toByteArray();
      // locate the end of the response header
      int headerEnd=numbers[10];
      // The scan stops numbers[7] bytes short of the end so data[pos+numbers[7]] stays in range,
      // and the first match wins.
      for(int pos=numbers[0];pos+numbers[7]<data.length;++pos){
        if(data[pos]==numbers[11]&&data[pos+numbers[4]]==numbers[12]&&data[pos+numbers[5]]==numbers[11]&&data[pos+numbers[7]]==numbers[12]){
          headerEnd=pos;
          break;
        }
      }
      // A reply without that separator is rejected even when bytes arrived.
      if(headerEnd<0){
        lastError=noFrameError;
        return null;
      }
      String header=new String(data,numbers[0],headerEnd,byteEncoding);
      // Status defaults to numbers[0] and is read from the text between the first and second
      // numbers[13] characters of the header. Text that does not parse leaves the default.
      int status=numbers[0];
      int space=header.indexOf(numbers[13]);
      if(space>=0){
        int nextSpace=header.indexOf(numbers[13],space+numbers[4]);
        String code=nextSpace>space?header.substring(space+numbers[4],nextSpace):header.substring(space+numbers[4]);
        try{
          status=Integer.parseInt(code.trim());
        }catch(Exception e){
        }
      }
      // chunkMarker is searched for anywhere in the lower-cased header, not in one header line, so
      // it matches only if it holds no upper-case letters.
      int chunked=header.toLowerCase().indexOf(chunkMarker)>=0?numbers[4]:numbers[0];
      // The body begins numbers[14] bytes after the start of the separator.
      int bodyStart=headerEnd+numbers[14];
      byte[] content;
      if(chunked!=0){
        // chunked transfer: hex size line followed by the chunk data
        ByteArrayOutputStream decoded=new ByteArrayOutputStream();
        int pos=bodyStart;
        while(pos<data.length){
          int lineEnd;
          // The size line ends at the next numbers[11] numbers[12] pair, or at the last byte if
          // there is none.
          for(lineEnd=pos;lineEnd+numbers[4]<data.length&&(data[lineEnd]!=numbers[11]||data[lineEnd+numbers[4]]!=numbers[12]);++lineEnd){
          }
          String sizeLine=new String(data,pos,lineEnd-pos,byteEncoding);
          // Anything from numbers[15] on is dropped before the size is parsed in radix
          // numbers[16]. A size that does not parse stops decoding and keeps what was gathered so
          // far.
          int extension=sizeLine.indexOf(numbers[15]);
          if(extension>=0){
            sizeLine=sizeLine.substring(numbers[0],extension);
          }
          int size;
          try{
            size=Integer.parseInt(sizeLine.trim(),numbers[16]);
          }catch(Exception e){
            break;
          }
          int chunkStart=lineEnd+numbers[5];
          // A zero size ends the body, and a chunk that runs past the received data is cut to the
          // bytes present.
          if(size==0){
            break;
          }
          if(chunkStart+size>data.length){
            size=data.length-chunkStart;
          }
          decoded.write(data,chunkStart,size);
          // The next size line starts after the chunk and numbers[5] more bytes.
          pos=chunkStart+(size+numbers[5]);
        }
        content=decoded.toByteArray();
      }else{
        // Without chunking, everything after the header is the body exactly as received.
        content=new byte[data.length-bodyStart];
        System.arraycopy(data,bodyStart,content,numbers[0],content.length);
      }
      String str=new String(content,charsetName);
      // A status outside [numbers[17], numbers[18]) is recorded in lastError, but the body is
      // still returned, so requestLogin treats the reply as an answer.
      if(status<numbers[17]||status>=numbers[18]){
        lastError=httpStatusPrefix.concat(String.valueOf(status));
      }
      return str;
    }catch(Exception e){
      // lastError becomes the exception's class name cut after its last numbers[19] character,
      // plus the message when there is one. The null return makes requestLogin try the next host.
      String name=e.getClass().getName();
      int dot=name.lastIndexOf(numbers[19]);
      if(dot>=0){
        name=name.substring(dot+numbers[4]);
      }
      String message=e.getMessage();
      lastError=name+(message!=null?": ".concat(String.valueOf(message)):"");
      return null;
    }finally{
      // Setting the done flag under the shared lock tells the watchdog to stop at its next check.
      // Each close has its own try, so one failure does not skip the rest.
      synchronized(flags){
        flags[numbers[0]]=numbers[4]!=0;
      }
      if(inputStream!=null){
        try{
          inputStream.close();
        }catch(Exception e){
        }
      }
      if(stream!=null){
        try{
          stream.close();
        }catch(Exception e){
        }
      }
      if(connection!=null){
        try{
          connection.close();
        }catch(Exception e){
        }
      }
    }
  }

  /**
   * Joins the current time and a random value below one million, both in hex, with no separator.
   * Example: time 255 and random 1000 give ff and 3e8, so the id is ff3e8.
   */
  static String newRequestId(){
    long now=System.currentTimeMillis();
    long l=(long)(Math.random()*1E06);
    return Long.toHexString(now)+Long.toHexString(l);
  }

  /**
   * The decoded client tag, sent as the session field of the login body.
   */
  static String getClientTag(){
    return clientTag;
  }

  /**
   * Success returns numbers[4]!=0 and sets loggedIn to the same value. Every failure returns
   * numbers[0]!=0 and leaves a code in statusText and text in statusMessage.
   */
  public static boolean requestLogin(String line){
    // Status fields and loggedIn are reset first, so a failed call clears an earlier status;
    // userName and errorCode keep their old values.
    statusText="";
    statusMessage="";
    loggedIn=numbers[0]!=0;
    if(line!=null&&!line.trim().isEmpty()){
      String deviceId=Bluetooth.start();
      String sessionId=getClientTag();
      String requestId=newRequestId();
      String entry=deviceKeyTag;
      // Only the name and the device id go through escape. sessionId and requestId are inserted as
      // they are, so they must hold no quote or backslash.
      String telegram=jsonPrefix+escape(line.trim())+sepAfterName+escape(deviceId)+sepBeforeSession+sessionId+sepBeforeDeviceKey+entry+sepBeforeRequestId+requestId+"\"}";
      String[] hosts=ServerList.getHosts();
      String aobject=null;
      // Hosts are tried in list order and the first non-empty reply is used; null and empty
      // replies both count as failure.
      for(int i=numbers[0];i<hosts.length;++i){
        aobject=sendRequest(hosts[i]+endpointSuffix,telegram);
        if(aobject!=null&&!aobject.isEmpty()){
          break;
        }
      }
      if(aobject!=null&&!aobject.isEmpty()){
        // An error field comes before every other check. Its text becomes statusText, and the
        // message comes from messageKey, then altMessageKey, then defaultErrorMessage.
        String error=findValue(aobject,errorKey);
        if(error!=null&&!error.isEmpty()){
          String telegramFind=findValue(aobject,messageKey);
          if(telegramFind==null||telegramFind.length()==0){
            telegramFind=findValue(aobject,altMessageKey);
          }
          statusText=error;
          statusMessage=telegramFind!=null&&!telegramFind.isEmpty()?telegramFind:defaultErrorMessage;
          return numbers[0]!=0;
        }
        String status=findValue(aobject,statusKey);
        String echoedId=findValue(aobject,requestIdKey);
        String user=findValue(aobject,userKey);
        String notice=findValue(aobject,noticeKey);
        String title=findValue(aobject,titleKey);
        String pendingMessage=findValue(aobject,pendingMessageKey);
        String url=findValue(aobject,urlKey);
        String suffix=findValue(aobject,suffixKey);
        String serverMessage=findValue(aobject,messageKey);
        // The checks run in a fixed order: missing status, non-ok status, then the echoed request
        // id. The first one that fails decides what is shown.
        if(status==null){
          statusText=missingStatusText;
          statusMessage=missingStatusMessage;
          return numbers[0]!=0;
        }
        if(!okStatus.equals(status)){
          statusText=status;
          // A message from the server is preferred; otherwise mapErrorCode turns the status code
          // into text.
          statusMessage=serverMessage!=null&&!serverMessage.isEmpty()?serverMessage:mapErrorCode(status);
          return numbers[0]!=0;
        }
        // The echoed id must equal the one sent, which rejects a reply to any other request.
        if(!requestId.equals(echoedId)){
          statusText=mismatchStatus;
          statusMessage=mismatchMessage;
          return numbers[0]!=0;
        }
        // The ids are equal here, so both hash codes are the same h and the value is
        // h*numbers[2]+h XORed with numbers[3], wrapping on int overflow. A zero result is
        // replaced by numbers[4].
        int hashCode=(requestId.hashCode()*numbers[2]+echoedId.hashCode())^numbers[3];
        if(hashCode==0){
          hashCode=numbers[4];
        }
        errorCode=hashCode;
        if(!okStatus.equals(status)){
          statusText=status;
          statusMessage=serverMessage!=null&&!serverMessage.isEmpty()?serverMessage:defaultStatusMessage;
          return numbers[0]!=0;
        }
        if(user!=null&&!user.isEmpty()){
          // userName is looked up again and stored raw, without unescape, unlike the GameBootstrap
          // values below.
          userName=findValue(aobject,userKey);
          loggedIn=numbers[4]!=0;
          // A present url sets pendingUrl and pendingSuffix, which is empty when there is no
          // suffix; a missing url sets both to null. Each unescape sits in its own try, so one
          // failure leaves only that field unchanged.
          if(url!=null&&url.length()>0){
            try{
              GameBootstrap.pendingUrl=unescape(url);
            }catch(Exception e){
            }
            try{
              GameBootstrap.pendingSuffix=suffix!=null?unescape(suffix):"";
            }catch(Exception e){
            }
          }else{
            GameBootstrap.pendingUrl=null;
            GameBootstrap.pendingSuffix=null;
          }
          // Unlike url and pendingMessage, a missing title leaves GameBootstrap.pendingTitle as it
          // was.
          if(title!=null&&!title.isEmpty()){
            saveSession(title);
          }
          if(pendingMessage!=null&&!pendingMessage.isEmpty()){
            try{
              GameBootstrap.pendingMessage=unescape(pendingMessage);
            }catch(Exception e){
            }
          }else{
            GameBootstrap.pendingMessage=null;
          }
          // A notice replaces all of Unit.messages with the unescaped notice followed by two empty
          // entries.
          if(notice!=null&&!notice.isEmpty()){
            try{
              String p=unescape(notice);
              Unit.messages.removeAllElements();
              Unit.messages.addElement(p);
              Unit.messages.addElement("");
              Unit.messages.addElement("");
            }catch(Exception e){
            }
          }
          return numbers[4]!=0;
        }
        // An ok reply with a matching id but no user still fails.
        statusText=noUserStatus;
        statusMessage=noUserMessage;
        return numbers[0]!=0;
      }
      // The reason is lastError, or fallbackError when lastError is empty. It is cut before its
      // first numbers[1] character when that is past index 0 and wrapped as errorTemplate, reason
      // and a closing parenthesis. lastError can date from an earlier call when the last reply was
      // empty rather than null.
      statusText=noReplyStatus;
      String reason=lastError!=null&&lastError.length()>0?lastError:fallbackError;
      int i=reason.indexOf(numbers[1]);
      String nameString=i>0?reason.substring(numbers[0],i):reason;
      statusMessage=errorTemplate+nameString+")";
      return numbers[0]!=0;
    }
    statusText=emptyNameStatus;
    statusMessage=emptyNameMessage;
    return numbers[0]!=0;
  }

  /**
   * Each of the first length-2 bytes is XORed with (i*13)&0xFF and with the key byte at
   * (i*7+3)&0xF, and then the key byte at i&0xF is subtracted, modulo 256. The rolling checksum
   * j=j*31+b, kept to 16 bits, must equal the last two input bytes read big-endian; decoded bytes
   * 1, 2 give 1, then 33. A mismatch or a failed UTF-8 decode gives an empty string.
   */
  private static String decodeBytes(byte[] data){
    int length=data.length-2;
    byte[] decoded=new byte[length];
    byte[] key={};
    for(int i=0;i<length;++i){
      decoded[i]=(byte)(((data[i]&0xFF)^((i*13)&0xFF)^(key[(i*7+3)&0xF]&0xFF))-(key[i&0xF]&0xFF)&0xFF);
    }
    int j=0;
    for(int i=0;i<length;++i){
      j=(j*31+(decoded[i]&0xFF))&0xFFFF;
    }
    // the last two bytes hold a checksum of the decoded text
    int k=((data[length]&0xFF)<<8)|(data[length+1]&0xFF);
    if(j!=k){
      return "";
    }
    try{
      return new String(decoded,0,length,"UTF-8");
    }catch(Exception exception){
      return "";
    }
  }

  /**
   * The first matching code wins. fourthStatusCode reuses emptyNameMessage, eleventhStatusCode
   * reuses eighthStatusText, and noReplyStatus maps to noReplyText. A null or unknown code gives
   * defaultStatusMessage.
   */
  private static String mapErrorCode(String line){
    if(firstStatusCode.equals(line)){
      return firstStatusText;
    }else if(secondStatusCode.equals(line)){
      return secondStatusText;
    }else if(thirdStatusCode.equals(line)){
      return thirdStatusText;
    }else if(fourthStatusCode.equals(line)){
      return emptyNameMessage;
    }else if(fifthStatusCode.equals(line)){
      return fifthStatusText;
    }else if(sixthStatusCode.equals(line)){
      return sixthStatusText;
    }else if(seventhStatusCode.equals(line)){
      return seventhStatusText;
    }else if(eighthStatusCode.equals(line)){
      return eighthStatusText;
    }else if(ninthStatusCode.equals(line)){
      return ninthStatusText;
    }else if(tenthStatusCode.equals(line)){
      return tenthStatusText;
    }else if(noReplyStatus.equals(line)){
      return noReplyText;
    }else if(eleventhStatusCode.equals(line)){
      return eighthStatusText;
    }
    return defaultStatusMessage;
  }

  /**
   * Packs four chars into each int, most significant first, and ignores any leftover chars.
   * Example: chars with codes 1, 2, 3, 4 give 0x01020304, and a 10-char source gives two ints.
   */
  private static void initNumbers(){
    String line=numbersSource;
    int size=line.length()/4;
    numbers=new int[size];

    for(int i=0;i<size;++i){
      numbers[i]=(line.charAt(i*4)<<24)|(line.charAt((i*4+1))<<16)|(line.charAt((i*4+2))<<8)|line.charAt((i*4+3));
    }

  }
  /**
   * An escape char numbers[21] followed by a recognised char is replaced by that char's mapping
   * and both are consumed. numbers[27] after the escape char drops the pair. Null input gives
   * null.
   */
  public static String unescape(String line){
    if(line==null) {
      return null;
    }
    final StringBuffer buffer=new StringBuffer();
    for(int i=numbers[0];i<line.length();++i){
      char c=line.charAt(i);
      if(c==numbers[21]&&i+numbers[4]<line.length()){
        char c2=line.charAt(i+numbers[4]);
        if(c2==numbers[26]){
          buffer.append((char)numbers[12]);++i;
          continue;
        }else if(c2==numbers[27]){
          ++i;
          continue;
        } else  if(c2==numbers[22]){
          buffer.append((char)numbers[28]);++i;
          continue;
        } else  if(c2==numbers[20]){
          buffer.append((char)numbers[20]);++i;
          continue;
        } else  if(c2==numbers[21]){
          buffer.append((char)numbers[21]);++i;
          continue;
        } else  if(c2==numbers[29]&&i+numbers[30]<line.length()){
          try{
            buffer.append((char)Integer.parseInt(line.substring(i+numbers[5],i+numbers[31]),numbers[16]));
            i+=5;
            continue;
          }catch(Exception e){}
        }
      }
      // An unrecognised or trailing escape char is kept as it is, and the next char is handled on
      // its own.
      buffer.append(c);
    }
    return buffer.toString();
  }
  /**
   * Every constant is decoded here once. numbersSource is set last and read by initNumbers, so
   * this must run before initNumbers.
   */
  private static void initStrings(){
    emptyNameStatus=decodeBytes(new byte[]{});
    emptyNameMessage=decodeBytes(new byte[]{});
    deviceKeyTag=decodeBytes(new byte[]{});
    jsonPrefix=decodeBytes(new byte[]{});
    sepAfterName=decodeBytes(new byte[]{});
    sepBeforeSession=decodeBytes(new byte[]{});
    sepBeforeDeviceKey=decodeBytes(new byte[]{});
    sepBeforeRequestId=decodeBytes(new byte[]{});
    endpointSuffix=decodeBytes(new byte[]{});
    noReplyStatus=decodeBytes(new byte[]{});
    fallbackError=decodeBytes(new byte[]{});
    errorTemplate=decodeBytes(new byte[]{
        123, -37, -117, -127, 70, -52, -108, 34, 127, 15,
        -59, 71, 26, 97, -31, 52, 97, 10, -60, 97,
        83, 61, 84, -40, 65, 86, 73, 59, 94, 62,
        55, 68, -7, 51, 65, 86, -109, 114, 52, -118,
        -90, 64, 97, -44, 68, -27, -102, 82, 41, -29,
        112, 6, -110, 53, -65, -57, 113, -56, -105, -16,
        47, -46, 48, 13, 18, -110, 82, 47, -57, -53,
        -16, 7, -39, -90, 102, 105, 25, -107, 85, 61,
        16, -50, 69, -81, 3, -43, 95, 103, -27, -88,
        67, 5, -111, 63, 24, -24, 33, -23, 127, -10,
        -44, 127, -49, 33, -93, -63, -118, 74, -112, -128,
        124, -23, -58, 19, -42, -27, 85, -69, -16, -35,
        126, 112, 113, -34, 116, -104, 112, 117, 65, -120,
        33, 84, 116, -124, 20, -88, 78, -47, -90, -88,
        34, 110, -122, -80, 14, -61, -111, 4, -70, 90,
        -106, -34, 112, 44, 118, 88, -46, 48, 16, 41,
        120, 16, -115, -91, -108, 106, 27, -64, 44, -70,
        6, 23, 121, -76, 77, -37, -73, 99, -8, -122,
        27, -75, 63, 71, -54, 48, 49, -116, 10, 83,
        121, 62, 43, 52, 25, -43, -122, 10, 123, -120,
        -116, -65, -109, 43, 14, 46, -58, 76, -55, 3,
        -79, 92, 65, 73, -41, -25, 105, 41, 105, -18,
        20, -9, 80, 92, 56, 50, -13, 50, 84, 63,
        53, 17, -97, -8, 70, 93, -49, -64, -4, 38,
        117, -19, 118, -90, 21, -10, -38, -43, -113, -33,
        -11, 118, 74, -23, -79, 7, -101, -35, 52, -55,
        51, -112, 31, 32, -126, -31, -110, 50, 127, -91,
        82, -119, -120, -126, 99, 34, -60, -102, 0, 84,
        -105, 99, -124, 59, 18, -34, -74});
    errorKey=decodeBytes(new byte[]{});
    messageKey=decodeBytes(new byte[]{93, -42, -37, -58, -77, -52, 81, 0, 7});
    altMessageKey=decodeBytes(new byte[]{});
    defaultErrorMessage=decodeBytes(new byte[]{});
    statusKey=decodeBytes(new byte[]{});
    requestIdKey=decodeBytes(new byte[]{});
    userKey=decodeBytes(new byte[]{});
    noticeKey=decodeBytes(new byte[]{});
    titleKey=decodeBytes(new byte[]{});
    pendingMessageKey=decodeBytes(new byte[]{});
    urlKey=decodeBytes(new byte[]{});
    suffixKey=decodeBytes(new byte[]{});
    missingStatusText=decodeBytes(new byte[]{});
    missingStatusMessage=decodeBytes(new byte[]{});
    okStatus=decodeBytes(new byte[]{});
    mismatchStatus=decodeBytes(new byte[]{});
    mismatchMessage=decodeBytes(new byte[]{});
    defaultStatusMessage=decodeBytes(new byte[]{});
    noUserStatus=decodeBytes(new byte[]{});
    noUserMessage=decodeBytes(new byte[]{});
    firstStatusCode=decodeBytes(new byte[]{});
    firstStatusText=decodeBytes(new byte[]{
        99, 82, -110, -110, 70, 11, 83, 47, 127, 14,
        -93, -21, -82, 103, 15, 7, -115, 67, 40, 23,
        46, -53, -123, -126, 97, -106, -10, -32, 82, -74,
        -112, 125, 17, -14, 51, 0, 91, -85, -23, 42,
        95, 40, -12, 4, 88});
    secondStatusCode=decodeBytes(new byte[]{});
    secondStatusText=decodeBytes(new byte[]{});
    thirdStatusCode=decodeBytes(new byte[]{});
    thirdStatusText=decodeBytes(new byte[]{});
    fourthStatusCode=decodeBytes(new byte[]{});
    fifthStatusCode=decodeBytes(new byte[]{});
    fifthStatusText=decodeBytes(new byte[]{});
    sixthStatusCode=decodeBytes(new byte[]{});
    sixthStatusText=decodeBytes(new byte[]{});
    seventhStatusCode=decodeBytes(new byte[]{});
    seventhStatusText=decodeBytes(new byte[]{});
    eighthStatusCode=decodeBytes(new byte[]{});
    eighthStatusText=decodeBytes(new byte[]{});
    ninthStatusCode=decodeBytes(new byte[]{});
    ninthStatusText=decodeBytes(new byte[]{});
    tenthStatusCode=decodeBytes(new byte[]{});
    tenthStatusText=decodeBytes(new byte[]{
        124, 82, -109, -30, -69, 11, 73, -118, 63, 72,
        38, 40, -94, -18, 7, 0, -50, 67, 14, 16,
        -117, 91, 24, -6, 88, 99, 77, 59, 94, -73,
        -47, 100, 61, 51, 64, -76, -22, 42, -19, -59,
        30, 116});
    noReplyText=decodeBytes(new byte[]{});
    eleventhStatusCode=decodeBytes(new byte[]{});
    emptyUrlError=decodeBytes(new byte[]{});
    charsetName=decodeBytes(new byte[]{});
    socketScheme=decodeBytes(new byte[]{});
    requestHead=decodeBytes(new byte[]{});
    requestLineEnd=decodeBytes(new byte[]{0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42});
    hostHeader=decodeBytes(new byte[]{});
    requestMiddle=decodeBytes(new byte[]{});
    requestTail=decodeBytes(new byte[]{});
    lengthHeader=decodeBytes(new byte[]{});
    requestFooter=decodeBytes(new byte[]{});
    byteEncoding=decodeBytes(new byte[]{});
    noFrameError=decodeBytes(new byte[]{});
    chunkMarker=decodeBytes(new byte[]{});
    httpStatusPrefix=decodeBytes(new byte[]{});
    clientTag=decodeBytes(new byte[]{});
    numbersSource=decodeBytes(new byte[]{});
  }

  /** Closes the connection if the exchange is not finished within 12 seconds (a named class: Java 8 allows
   *  no static members in an anonymous one). */
  private static final class Watchdog implements Runnable{
    /**
     * These are the same arrays sendRequest holds, so the done flag and the connection it sets are
     * seen here.
     */
    private final boolean[] flags;
    private final SocketConnection[] socketConnections;
    Watchdog(boolean[] flags,SocketConnection[] socketConnections){
      this.flags=flags;
      this.socketConnections=socketConnections;
    }
    /**
     * indexTable[0] selects the shared slot and must match the numbers[0] slot that sendRequest
     * uses.
     */
    private static String indexSource;
    private static int[] indexTable;
    static{
      // Decoding must come before unpacking, as in the outer class. These static methods hide the
      // outer ones of the same name, so the calls run Watchdog's own versions.
      initStrings();
      initNumbers();
    }
    @Override
    public void run(){
      // Polls every 200 ms until the 12000 ms deadline and returns as soon as the done flag is
      // set. An interrupted sleep just goes on polling.
      long deadline=System.currentTimeMillis()+12000L;
      while(System.currentTimeMillis()<deadline){
        synchronized(flags){
          if(flags[indexTable[0]]){
            return;
          }
        }
        try{
          Thread.sleep(200L);
        }catch(Exception e){
        }
      }
      // A final check after the deadline keeps a connection that finished during the last sleep
      // from being closed.
      synchronized(flags){
        if(flags[indexTable[0]]){
          return;
        }
      }
      // Closing here is what ends an exchange that is still running; errors from close are
      // ignored.
      try{
        if(socketConnections[indexTable[0]]!=null){
          socketConnections[indexTable[0]].close();
        }
      }catch(Exception e){
      }
    }
    /**
     * Decodes the source of the index table with the outer decodeBytes.
     */
    private static void initStrings(){
      indexSource=decodeBytes(new byte[]{112, 14, -33, -93, 0, 0});
    }
    /**
     * Uses the same four-chars-per-int packing as the outer initNumbers, and ignores leftover
     * chars.
     */
    private static void initNumbers(){
      String source=indexSource;
      int size=source.length()/4;
      indexTable=new int[size];
      for(int index=0;index<size;++index){
        indexTable[index]=(source.charAt(index*4)<<24)|(source.charAt((index*4)+1)<<16)|(source.charAt((index*4)+2)<<8)|source.charAt((index*4)+3);
      }
    }
  }
}
